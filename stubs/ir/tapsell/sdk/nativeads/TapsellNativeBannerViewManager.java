/* Stand-in for the Tapsell ad SDK (ir.tapsell.sdk, not on Maven Central): only what the app calls. */
package ir.tapsell.sdk.nativeads;

import android.view.View;
import android.widget.TextView;

/**
 * An app's native banner template, inflated into its parent view; a bound ad's title goes into
 * the template's TextView with the id tapsell_nativead_title.
 */
public class TapsellNativeBannerViewManager {
    private final View template;

    TapsellNativeBannerViewManager(View template) {
        this.template = template;
    }

    void bind(String adId) {
        int titleId = template.getResources().getIdentifier("tapsell_nativead_title", "id", template.getContext().getPackageName());
        TextView title = template.findViewById(titleId);
        title.setText(adId);
    }
}
