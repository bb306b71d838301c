/* Stand-in for the AdColony SDK (not on Maven Central): only what the app calls. */
package com.adcolony.sdk;

/**
 * The stand-in's full-screen ad; the user's closing it is {@link #close()}, which grants the
 * reward of a rewarded zone first.
 */
public class AdColonyInterstitial {
    private final String zoneId;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean isExpired() {
        // Never expires in this stub, unlike AdColony, whose loaded ads expire after a time.
        return false;
    }

    public boolean show() {
        AdColony.shown.add(this);
        listener.onOpened(this);
        return true;
    }

    public void close() {
        close(true);
    }

    /**
     * Closing before the video ends: the reward of a rewarded zone comes marked unsuccessful.
     */
    public void close(boolean completed) {
        if (AdColony.getRewardListener() != null)
            AdColony.getRewardListener().onReward(new AdColonyReward(zoneId, completed));
        listener.onClosed(this);
    }
}
