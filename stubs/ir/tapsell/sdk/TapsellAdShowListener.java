/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk;

public abstract class TapsellAdShowListener {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onRewarded(boolean completed) {
    }

    public void onError(String message) {
    }
}
