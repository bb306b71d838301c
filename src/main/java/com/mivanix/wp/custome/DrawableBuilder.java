package com.mivanix.wp.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints a drawable resource with a colour given as "#RRGGBB":
 * with(ctx).color("#000000").icon(R.drawable.x).build().getDrawable().
 */
public class DrawableBuilder {

    private final Context context;
    private String color = "#000000";
    private int icon;
    private Drawable drawable;

    private DrawableBuilder(Context context) {
        this.context = context;
    }

    public static DrawableBuilder with(Context context) {
        return new DrawableBuilder(context);
    }

    public DrawableBuilder color(String color) {
        this.color = color;
        return this;
    }

    public DrawableBuilder tint(String color) {
        return color(color);
    }

    public DrawableBuilder setColor(String color) {
        return color(color);
    }

    public DrawableBuilder icon(int icon) {
        this.icon = icon;
        return this;
    }

    public DrawableBuilder setIcon(int icon) {
        return icon(icon);
    }

    public DrawableBuilder build() {
        drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, icon).mutate());
        DrawableCompat.setTint(drawable, Color.parseColor(color));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return this;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Drawable toDrawable() {
        return drawable;
    }

    public Drawable create() {
        return drawable;
    }
}
