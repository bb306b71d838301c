/*
 * Detects single taps on RecyclerView rows and reports the tapped child and its adapter position
 * to a listener. Taps are caught in onInterceptTouchEvent, not in onTouchEvent. Which callback
 * runs depends only on whether a Post2 list was given at construction. With a list, the list is
 * passed along with each click. Without one, only the view and position are sent.
 */
package com.mivanix.wp.Lestiner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import data.Post2;

import java.util.List;

public class RecyclerItemClickListener_Product  implements RecyclerView.OnItemTouchListener{
    private RecyclerItemClickListener_Product.OnItemClickListener mListener;
    /**
     * Its listener returns true from onSingleTapUp, so onTouchEvent reports true on the finger-up
     * event of a tap.
     */
    GestureDetector mGestureDetector;
    /**
     * Null selects onItemClick, and non-null selects onItemClickWithList. The choice is fixed for
     * the lifetime of the listener.
     */
    List<Post2> posts;
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemClickWithList(View view, int position,List<Post2> posts);
    }
    public RecyclerItemClickListener_Product(Context context, OnItemClickListener listener) {
        posts=null;
        mListener = listener;
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
    }



    public RecyclerItemClickListener_Product(Context context, OnItemClickListener listener,List<Post2> list) {
        mListener = listener;
        posts=list;
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // Both branches need a child under the touch point, a listener and a detected tap. They
        // differ only in the posts check.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)&&posts!=null) {
            mListener.onItemClickWithList(childView, view.getChildPosition(childView),posts);
            return true;
        }else if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)&&posts==null){
            mListener.onItemClick(childView, view.getChildPosition(childView));
            return true;
        }
        // Touches outside any child, non-tap events and a null listener return false, so the
        // RecyclerView keeps scrolling and flinging normally.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
