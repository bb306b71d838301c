/*
 * Renders one text string, such as an icon-font glyph, centred in whatever bounds it is given,
 * with an anti-aliased white paint by default. Each setter changes the shared Paint and calls
 * invalidateSelf so the host redraws. The intrinsic size is derived from that same paint, so what
 * a host measures follows the latest setText and setTextSize.
 */
package com.mivanix.fab_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Draws one line of text (an icon-font glyph) centred in its bounds; the text size is in sp.
 */
public class IconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;
    private String text = "";

    public IconDrawable(Context context) {
        this(context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Text sizes are multiplied by scaledDensity (1: sizes in pixels). */
    protected IconDrawable(float scaledDensity) {
        this.scaledDensity = scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        // The default size is applied only after scaledDensity is assigned, because setTextSize
        // multiplies by it.
        setTextSize(24);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float sp) {
        // Stored in pixels: 24 sp at scaledDensity 1.5 becomes 36 px.
        paint.setTextSize(sp * scaledDensity);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // At least as wide as the text size, so a narrow glyph still gets a square box; at 48 px
        // size, text measuring 30 px yields width 48.
        return (int) Math.ceil(Math.max(paint.measureText(text), paint.getTextSize()));
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // ascent is negative and descent positive, so subtracting their mean centres the glyph
        // vertically; with ascent -40 and descent 10 the baseline sits 15 px below the centre.
        float y = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, b.exactCenterX(), y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because glyphs leave most of the bounds uncovered and alpha can
        // change.
        return PixelFormat.TRANSLUCENT;
    }
}
