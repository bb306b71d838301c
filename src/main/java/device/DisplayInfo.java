/*
 * Copies the width and height in pixels and the density from the display metrics at construction,
 * so the values do not follow a later rotation.
 */
package device;

import android.content.Context;
import android.util.DisplayMetrics;

/** The device's display: size in pixels and density. */
public final class DisplayInfo {

    public final int width;
    public final int height;
    public final float density;

    public DisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
    }
}
