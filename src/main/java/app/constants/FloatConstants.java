/*
 * Republishes AdHandle.scale as a static float in the constants package.
 */
package app.constants;

import app.ads.AdHandle;

public class FloatConstants {

    public static final float scale = AdHandle.scale;

}
