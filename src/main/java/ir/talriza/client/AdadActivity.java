/*
 * Full-screen host window for one of two ads: a rich ad built fresh from the intent's params, or
 * an existing interstitial view found by its id in the controller. The back button goes to the
 * master instead of closing the window, which closes when continueFinish runs. On destroy, the
 * interstitial hears that it closed, and the view is disposed.
 */
package ir.talriza.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * AdadActivity - full-screen window of an interstitial ("df34" = "sq3", the view's "adId") or a
 * rich ad ("sq5", its init params under Rich.KEY_RICH_PARAMS)
 */
public class AdadActivity extends Activity {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any other or absent "df34" value takes the interstitial path below.
        if ("sq5".equals(intent.getStringExtra("df34"))) {
            RelativeLayout layout = new RelativeLayout(this);
            setContentView(layout);
            Rich rich = new Rich(this);
            adView = rich;
            rich.startJob(layout, intent.getStringExtra(Rich.KEY_RICH_PARAMS));
            return;
        }
        // A missing "adId" gives -1, which matches no view because view ids count up from 1. With
        // no interstitial found, the window closes at once.
        AdView view = AdadController.getInstance().findAdView(intent.getLongExtra("adId", -1));
        if (!(view instanceof Interstitial)) {
            AdadLogger.error("No interstitial to show");
            finish();
            return;
        }
        adView = view;
        // A view can have only one parent, so it is detached from its old one before it becomes
        // this window's content.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        ((Interstitial) view).setAdActivity(this);
        view.presentAd();
    }

    /**
     * The ad decides whether its window closes
     */
    @Override
    public void onBackPressed() {
        if (adView == null) {
            super.onBackPressed();
        } else {
            Master.hostWindowRequestedClose("back", String.valueOf(adView.getAdViewId()));
        }
    }

    void continueFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView instanceof Interstitial) {
            ((Interstitial) adView).notifyInterstitialClosed();
        }
        if (adView != null) {
            adView.dispose();
        }
    }

    static void tellUserAboutManifest() {
        AdadLogger.error("ir.talriza.client.AdadActivity must be declared in AndroidManifest.xml");
    }
}
