package ir.talriza.client;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

import app.ads.AdHandle;

/**
 * Adad B4A plugin
 */
public class AdadB4APlugin {

    /**
     * This is set only by initializeAdad, and showInterstitial and showVideo pass it on, so call
     * initializeAdad first.
     */
    private static Activity activity;
    // the handle prepareInterstitial or prepareVideo was given; each listener callback hands it its event
    private AdHandle handle;


    private InterstitialAdListener mInterstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialAdDisplayed() {
            handle.raiseEvent("onInterstitialAdDisplayed");
        }

        @Override
        public void onInterstitialClosed() {
            handle.raiseEvent("onInterstitialClosed");
        }

        @Override
        public void onAdLoaded() {
            handle.raiseEvent("onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad() {
            handle.raiseEvent("onAdFailedToLoad");
        }

        @Override
        public void onRemoveAdsRequested() {
            handle.raiseEvent("onRemoveAdsRequested");
        }

        @Override
        public void onMessageReceive(JSONObject message) {
            handle.raiseEvent("onMessageReceive", message);
        }
    };

    /**
     * Initialize Adad controller
     *
     * @param act Current activity
     */
    public static void initializeAdad(Activity act) {
        // The application context goes to the SDK, so the SDK does not keep the activity alive;
        // the activity itself is kept here for later show calls.
        Adad.initialize(act.getApplicationContext());
        activity = act;
    }

    /**
     * Initialize Banner ad
     *
     * @param act Current activity
     * @param vp  Vertical position of ad view, it can be "top" or "bottom"
     * @param hp  Horizontal position of ad view, it can be "right", "left" or "center"
     */
    public static void initializeBannerAd(Activity act, String vp, String hp) {
        final Banner ad = new Banner(act);
        FrameLayout adLayout = new FrameLayout(act);
        // Horizontal and vertical gravity flags combine by OR: for example, "top" and "left" give
        // TOP | LEFT. Unknown values fall back to CENTER horizontally and BOTTOM vertically.
        int gravity = getHorizontalPosition(hp) | getVerticalPosition(vp);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
        adLayout.addView(ad, adParams);
        // The wrapper fills the whole window, so the banner's own gravity decides where it sits on
        // screen.
        ViewGroup.LayoutParams activityParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        act.addContentView(adLayout, activityParams);
    }

    /**
     * Matching ignores case. Null, "center" or any unrecognised value gives CENTER.
     */
    private static int getHorizontalPosition(String position) {
        int gravity = Gravity.CENTER;
        if ("right".equalsIgnoreCase(position))
            gravity = Gravity.RIGHT;
        else if ("left".equalsIgnoreCase(position))
            gravity = Gravity.LEFT;
        return gravity;
    }

    /**
     * Anything other than "top", including null, gives BOTTOM.
     */
    private static int getVerticalPosition(String position) {
        int gravity = Gravity.BOTTOM;
        if ("top".equalsIgnoreCase(position))
            gravity = Gravity.TOP;
        else if ("bottom".equalsIgnoreCase(position))
            gravity = Gravity.BOTTOM;
        return gravity;
    }

    /**
     * Prepare Interstitial Ad
     *
     * @param handle host handle that receives the interstitial's events
     */
    public void prepareInterstitial(AdHandle handle) {
        this.handle = handle;
        Adad.prepareInterstitialAd(mInterstitialListener);
    }

    /**
     * Show Interstitial Ad
     */
    public void showInterstitial() {
        Adad.showInterstitialAd(activity);
    }

    /**
     * Prepare Video Ad
     *
     * @param handle host handle that receives the video's events
     */
    public void prepareVideo(AdHandle handle) {
        this.handle = handle;
        // mVideoListener is declared further down, but field initialisers run at construction, so it is
        // already set when this method runs.
        Adad.prepareVideoAd(mVideoListener);
    }

    /**
     * Show Video Ad
     */
    public void showVideo() {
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

    VideoAdListener mVideoListener = new VideoAdListener() {
        @Override
        public void onVideoAdOpened() {
            handle.raiseEvent("onVideoAdOpened");
        }

        @Override
        public void onVideoAdFinishedPlaying() {
            handle.raiseEvent("onVideoAdFinishedPlaying");
        }

        @Override
        public void onVideoAdInvalidated() {
            handle.raiseEvent("onVideoAdInvalidated");
        }

        @Override
        public void onAdLoaded() {
            handle.raiseEvent("onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad() {
            handle.raiseEvent("onAdFailedToLoad");
        }

        // This is the only video callback with an empty body.
        @Override
        public void onRemoveAdsRequested() {
        }

        @Override
        public void onVideoSkipped() {
            handle.raiseEvent("onVideoSkipped");
        }

        @Override
        public void onMessageReceive(JSONObject message) {
            handle.raiseEvent("onMessageReceive", message);
        }


    };

}
