/*
 * Collects a colour and a drawable resource through chained calls; build then loads the resource,
 * tints it and wraps the result in Icon.
 */
package com.mivanix.wp.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Builds a drawable resource tinted in one colour: with(context).color("#hex").icon(res).build()
 * .getDrawable().
 */
public class DrawableBuilder {
    private final Context context;
    /**
     * Black until color is called; color throws IllegalArgumentException for a string
     * Color.parseColor cannot read.
     */
    private int color = Color.BLACK;
    /**
     * 0 until icon is called; build needs a real resource id.
     */
    private int icon;

    private DrawableBuilder(Context context) {
        this.context = context;
    }

    public static DrawableBuilder with(Context context) {
        return new DrawableBuilder(context);
    }

    public DrawableBuilder color(String hexColor) {
        color = Color.parseColor(hexColor);
        return this;
    }

    public DrawableBuilder icon(int drawableRes) {
        icon = drawableRes;
        return this;
    }

    public Icon build() {
        // mutate gives this drawable its own state so the tint does not reach other drawables
        // loaded from the same resource; SRC_IN keeps the shape's alpha and paints each visible
        // pixel the one colour.
        Drawable drawable = ContextCompat.getDrawable(context, icon).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return new Icon(drawable);
    }

    public static class Icon {
        private final Drawable drawable;

        Icon(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
