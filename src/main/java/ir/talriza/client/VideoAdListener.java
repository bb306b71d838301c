package ir.talriza.client;

/**
 * Listener of a video (rich) ad
 */
public interface VideoAdListener extends AdListener {

    /**
     * Sent after a rich ad is shown, and only when this listener was given to setVideoListener.
     */
    void onVideoAdOpened();

    void onVideoAdFinishedPlaying();

    void onVideoAdInvalidated();

    void onVideoSkipped();
}
