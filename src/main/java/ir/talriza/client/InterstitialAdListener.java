package ir.talriza.client;

/**
 * Listener of an interstitial ad
 */
public interface InterstitialAdListener extends AdListener {

    /**
     * Interstitial events, in addition to the load events of AdListener.
     */
    void onInterstitialAdDisplayed();

    void onInterstitialClosed();
}
