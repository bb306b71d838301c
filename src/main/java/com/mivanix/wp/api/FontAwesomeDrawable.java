/*
 * Draws one text string in the FontAwesome font as a square drawable whose side is the requested
 * size scaled by horizontal screen density. The constructor computes the size and baseline and
 * configures a single Paint. Later alpha and color filter calls only change that Paint. The
 * Builder fills fixed defaults for everything except the context, text and colour.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontAwesomeDrawable extends Drawable {

    private final String text;
    private final float baselineY;
    private final int color;
    private final boolean antiAlias;
    private final boolean fakeBold;
    private final float shadowRadius;
    private final float shadowDx;
    private final float shadowDy;
    private final int shadowColor;
    private final int intrinsicWidth;
    private final int intrinsicHeight;

    private final Paint paint;
    private final Context context;

    public FontAwesomeDrawable(String text, int textSize, int color, boolean antiAlias,
                               boolean fakeBold, float shadowRadius, float shadowDx, float shadowDy,
                               int shadowColor, Context context) {
        this.context = context;
        this.text = text;
        // The baseline sits at 88% of the scaled size, and the same value is used as the text
        // size. Example: size 32 at xdpi 320 gives a 64 px box, with baseline and text size 56.32.
        this.baselineY = scaleToDensity(textSize) * 0.88f;
        this.intrinsicHeight = scaleToDensity(textSize);
        this.intrinsicWidth = scaleToDensity(textSize);
        this.color = color;
        this.antiAlias = antiAlias;
        this.fakeBold = fakeBold;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowColor = shadowColor;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(baselineY);
        // The font asset is read each time a drawable is constructed, since nothing here caches
        // the typeface.
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf"));
        paint.setAntiAlias(antiAlias);
        paint.setFakeBoldText(fakeBold);
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    // Scales a size by the horizontal screen density relative to 160 dpi
    private int scaleToDensity(int size) {
        float density = context.getResources().getDisplayMetrics().xdpi;
        // Example: xdpi 480 gives a factor of 3, so 32 becomes 96; xdpi 240 gives 48.
        return Math.round(size * (density / 160f));
    }

    @Override
    public void draw(Canvas canvas) {
        // The x position is the box centre because the Paint aligns text to CENTER.
        canvas.drawText(text, (float) intrinsicWidth/2, baselineY, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever alpha is set, since glyph edges and empty areas are
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The only values a caller supplies are context, text and colour. The size, anti-aliasing,
     * bold and shadow always take the defaults set in the constructor.
     */
    public static class Builder {

        private int textSize;
        private int color;
        private boolean antiAlias;
        private boolean fakeBold;
        private float shadowRadius;
        private float shadowDx;
        private float shadowDy;
        private int shadowColor;
        private String text;
        private Context context;

        public Builder(Context context, String text, int color) {
            this.textSize = 32;
            this.antiAlias = true;
            this.fakeBold = true;
            // A zero shadow radius makes setShadowLayer remove the shadow, so the white shadow
            // colour has no visible effect by default.
            this.shadowRadius = 0f;
            this.shadowDx = 0f;
            this.shadowDy = 0f;
            this.shadowColor = Color.WHITE;
            this.context = context;
            this.text = text;
            this.color = color;
        }

        public FontAwesomeDrawable build() {
            return new FontAwesomeDrawable(text, textSize, color, antiAlias, fakeBold, shadowRadius,
                    shadowDx, shadowDy, shadowColor, context);
        }
    }
}
