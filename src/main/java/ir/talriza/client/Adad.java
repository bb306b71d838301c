/*
 * Static entry points that hand each app call to the SDK's internals: initialize goes to the
 * controller's singleton, and the interstitial, video and banner calls go to static methods of the
 * master view.
 */
package ir.talriza.client;

import android.app.Activity;
import android.content.Context;

/**
 * Adad - the SDK's entry points
 */
public final class Adad {

    private Adad() {
    }

    public static void initialize(Context context) {
        // Calls after the first do nothing, since the controller keeps the first context it was
        // given.
        AdadController.getInstance().initialize(context);
    }

    public static void prepareInterstitialAd(InterstitialAdListener listener) {
        Master.prepareInterstitial(listener);
    }

    public static void showInterstitialAd(Context context) {
        Master.showInterstitial(context);
    }

    public static void prepareVideoAd(VideoAdListener listener) {
        Master.prepareVideo(listener);
    }

    public static void showVideoAd(Activity activity) {
        Master.startVideo(activity);
    }

    public static void enableBannerAds() {
        Master.showBanners();
    }

    public static void disableBannerAds() {
        Master.hideBanners();
    }
}
