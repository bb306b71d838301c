/*
 * Zooms and pans an image by keeping two transforms apart: a fit-to-view transform that apply
 * rebuilds on each change, and the user transform zoom that gestures accumulate. Pinch and double
 * tap both go through zoomBy, which clamps the total scale, and drags translate zoom only while
 * zoomed in. onTouchEvent feeds every event to both detectors and claims it.
 */
package com.mivanix.wp.CustomeViews.view.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms with two fingers (1x to 4x), pans while zoomed and toggles 1x/2x on a
 * double tap.
 */
public class HamiTouchImageView extends AppCompatImageView {

    static final float MAX_ZOOM = 4f;
    /**
     * User scale and pan in view coordinates, concatenated after the fit transform; reset to
     * identity whenever the zoom returns to 1x.
     */
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public HamiTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public HamiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor is picked so the result lands on the target: at 3x it is 1/3 and the
                // zoom goes to 1x; at 1x it is 2 and the zoom goes to 2x.
                zoomBy((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returning false at 1x leaves unzoomed drags unhandled, so the image stays at its
                // fitted position.
                if (scale <= 1f) return false;
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    /** Multiplies the zoom by factor around (x, y), kept within 1x..MAX_ZOOM. */
    public void zoomBy(float factor, float x, float y) {
        // Clamped total: at scale 3 a factor of 2 gives 4 rather than 6, and the matrix then
        // scales only by the ratio 4/3 actually reached.
        float next = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
        zoom.postScale(next / scale, next / scale, x, y);
        scale = next;
        // Dropping leftover translation at 1x recentres the image exactly.
        if (scale == 1f) zoom.reset();
        apply();
    }

    private void apply() {
        Matrix m = new Matrix();
        if (getDrawable() != null) {
            setScaleType(ScaleType.MATRIX);
            // Scale that fits the whole image inside the view, keeping its aspect ratio;
            // Math.max(1, ...) avoids dividing by zero for drawables with no intrinsic size. A
            // 1000x500 image in a 500x500 view gives fit 0.5 and a 125 px top offset.
            float fit = Math.min(getWidth() / (float) Math.max(1, getDrawable().getIntrinsicWidth()),
                    getHeight() / (float) Math.max(1, getDrawable().getIntrinsicHeight()));
            m.setScale(fit, fit);
            m.postTranslate((getWidth() - getDrawable().getIntrinsicWidth() * fit) / 2,
                    (getHeight() - getDrawable().getIntrinsicHeight() * fit) / 2);
            m.postConcat(zoom);
        }
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors keep receiving the rest of each gesture.
        return true;
    }
}
