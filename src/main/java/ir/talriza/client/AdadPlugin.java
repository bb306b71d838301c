package ir.talriza.client;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base Adad Plugin
 */
public class AdadPlugin {

    /**
     * The constructor is protected, so instances come only through subclasses such as
     * AdadUnityPlugin.
     */
    protected AdadPlugin() {
    }

    private static int getHorizontalPosition(String position) {
        int gravity = Gravity.CENTER;
        if ("right".equalsIgnoreCase(position))
            gravity = Gravity.RIGHT;
        else if ("left".equalsIgnoreCase(position))
            gravity = Gravity.LEFT;
        else if ("center".equalsIgnoreCase(position))
            gravity = Gravity.CENTER;
        return gravity;
    }

    private static int getVerticalPosition(String position) {
        int gravity = Gravity.BOTTOM;
        if ("top".equalsIgnoreCase(position))
            gravity = Gravity.TOP;
        else if ("bottom".equalsIgnoreCase(position))
            gravity = Gravity.BOTTOM;
        return gravity;
    }

    /**
     * Create Banner ad
     *
     * @param activity the container activity of AdView
     * @param hp       Horizontal position of ad view, it can be "right", "left" or "center"
     * @param vp       Vertical position of ad view, it can be "top" or "bottom"
     * @param listener {@link AdListener}
     */
    public void createBannerAds(final Activity activity, final String hp, final String
            vp, final AdListener listener) {
        // Views are created and attached on the UI thread, so callers may invoke this from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Banner ad = new Banner(activity);
                FrameLayout adLayout = new FrameLayout(activity);
                // Unknown values fall back to CENTER horizontally and BOTTOM vertically; for
                // example, "left" and "top" give LEFT | TOP.
                int gravity = getHorizontalPosition(hp) | getVerticalPosition(vp);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout
                        .LayoutParams.WRAP_CONTENT, gravity);
                adLayout.addView(ad, adParams);
                // The wrapper matches the parent, so the banner is placed by gravity within the
                // full window.
                FrameLayout.LayoutParams activityParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                        .LayoutParams.MATCH_PARENT);
                activity.addContentView(adLayout, activityParams);
                // The listener is attached after the view is in the layout, inside the same
                // UI-thread run.
                ad.setAdListener(listener);
            }
        });
    }

    /**
     * Prepare Interstitial Ad
     *
     * @param listener Listener to start showing Interstitial ad on it
     * @see InterstitialAdListener
     */
    public void prepareInterstitial(InterstitialAdListener listener) {
        Adad.prepareInterstitialAd(listener);
    }

    /**
     * Show Interstitial Ad
     *
     * @param activity Current activity
     */
    public void showInterstitial(Context activity) {
        Adad.showInterstitialAd(activity);
    }

    /**
     * Prepare Video Ad
     *
     * @param listener Listener to start showing Video ad on it
     * @see VideoAdListener
     */
    public void prepareVideo(VideoAdListener listener) {
        Adad.prepareVideoAd(listener);
    }

    /**
     * Show Video Ad
     */
    public void showVideo(Activity activity) {
        Adad.showVideoAd(activity);
    }

    /**
     * Enable Banner Ads
     */
    public void enableBannerAds() {
        Adad.enableBannerAds();
    }

    /**
     * Disable Banner Ads
     */
    public void disableBannerAds() {
        Adad.disableBannerAds();
    }

}
