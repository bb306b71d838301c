/* Stand-in for the AdColony SDK (not on Maven Central): only what the app calls. */
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    private boolean destroyed;

    AdColonyAdView(Context context) {
        super(context);
    }

    public boolean destroy() {
        destroyed = true;
        return true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
