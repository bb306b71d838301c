package x0;

import android.graphics.Typeface;

import com.mivanix.fab_pro.IconDrawable;

/**
 * Stand-in for the letter-avatar library the comment list uses (not served by a registry): one
 * letter, in a colour, centred in a width x height pixel box.
 * LetterDrawable.builder().textOnly().setFont(f).setWidth(w).setHeight(h).build().letter("A", color)
 */
public class LetterDrawable extends IconDrawable {

    private final int width, height;

    private LetterDrawable(Builder b) {
        super(1f);
        width = b.width;
        height = b.height;
        setTypeface(b.font);
        setTextSize(Math.min(width, height) / 2f);
    }

    public static Builder builder() {
        return new Builder();
    }

    public LetterDrawable letter(String letter, int color) {
        setText(letter);
        setTextColor(color);
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        int width = 100, height = 100;
        Typeface font = Typeface.DEFAULT;

        /** The letter alone, with no shape behind it (the only form drawn here). */
        public Builder textOnly() {
            return this;
        }

        public Builder setFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public LetterDrawable build() {
            return new LetterDrawable(this);
        }
    }
}
