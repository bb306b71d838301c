/*
 * Interstitial slave view that passes open and close events to an interstitial listener and
 * launches the full-screen ad activity. startAdActivity starts that activity with this view's id,
 * and setAdActivity links the running activity. closeAd finishes through that activity, or
 * disposes the view directly if none is linked. Disposal also clears the master's stored
 * interstitial.
 */
package ir.talriza.client;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

/**
 * Interstitial - interstitial ad
 *
 */
final class Interstitial extends Slave {

    /**
     * {@inheritDoc}
     */
    public Interstitial(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * {@inheritDoc}
     */
    public Interstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    String getRole() {
        return "interstitial";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void onAdOpened() {
        super.onAdOpened();
        // The listener is cast to InterstitialAdListener, so any listener set on this view must be
        // of that type or a ClassCastException follows.
        if (mListener != null)
            ((InterstitialAdListener) mListener).onInterstitialAdDisplayed();
    }

    /**
     * Close ad activity
     */
    public void closeAd() {
        // Without a linked activity the view is disposed at once, and onDisposed then clears the
        // master's reference.
        if (adActivity != null)
            adActivity.continueFinish();
        else
            dispose();
    }

    private AdadActivity adActivity = null;

    /**
     * Set current AdadActivity
     *
     * @param activity
     * @see AdadActivity
     */
    public void setAdActivity(AdadActivity activity) {
        adActivity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDisposed() {
        super.onDisposed();
        // After this, the master's next createInterstitial finds no previous view to dispose.
        Master.clearInterstitial();
    }

    /**
     * Notify Interstitial closed event to user listener.
     */
    void notifyInterstitialClosed() {
        if (mListener != null) {
            ((InterstitialAdListener) mListener).onInterstitialClosed();
        }
    }

    /**
     * Prepare Ad Activity and Start it.
     *
     * @param context
     */
    public void startAdActivity(final Context context) {
        final Intent intent = new Intent(context, AdadActivity.class);
        intent.putExtra("adId", mAdViewId);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may be a non-activity
        // context, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("df34", "sq3");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // startActivity throws ActivityNotFoundException when AdadActivity is not declared in
            // the manifest, so the user is told instead of the app crashing.
            AdadActivity.tellUserAboutManifest();
        }
    }

}
