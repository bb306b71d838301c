/*
 * Gives each item the same four offsets, in pixels, fixed in the constructor.
 */
package com.mivanix.wp.custome;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap, in pixels, around every item of a RecyclerView.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, right, top, bottom;

    public SpacesItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets apply per item, so two stacked items are separated by bottom plus the next
        // item's top, e.g. 8 + 8 = 16 px.
        outRect.set(left, top, right, bottom);
    }
}
