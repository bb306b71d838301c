/*
 * A slave ad view whose role "banner" goes into its client page's URL, so the server serves it a
 * banner page.
 */
package ir.talriza.client;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Banner - embedded banner ad
 *
 */
public class Banner extends Slave {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String getRole() {
        return "banner";
    }
}
