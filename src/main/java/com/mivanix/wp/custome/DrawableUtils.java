/*
 * Builds rectangular GradientDrawables with a stroke and a fill colour, using either one radius
 * for all corners or separate top and bottom radii. All sizes are pixels, as GradientDrawable
 * takes them.
 */
package com.mivanix.wp.custome;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /**
     * Public and mutable, so a value set by one caller is seen by all.
     */
    public static int defaultStrokeWidth = 2;
    public static int defaultCornerRadius = 2;

    public static GradientDrawable createRoundedDrawable(int radius, int strokeWidth, int strokeColor, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static GradientDrawable createCustomCornersDrawable(int topRadius, int bottomRadius, int strokeWidth, int strokeColor, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        // Eight values, an x and a y radius for each corner in the order top-left, top-right,
        // bottom-right, bottom-left. Example: top 8 and bottom 0 rounds only the top edge.
        gradientDrawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

}
