package ir.tapsell.plus;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Puts a native ad's text into the app's holder view.
 */
public class NativeManager {
    public static void populateNativeAd(ViewGroup adHolder, NativeAd nativeAd) {
        TextView headline = new TextView(adHolder.getContext());
        headline.setText(nativeAd.getHeadline());
        // Earlier children are removed, so the holder ends with exactly one view, the headline.
        adHolder.removeAllViews();
        adHolder.addView(headline);
    }
}
