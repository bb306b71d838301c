/*
 * Turns a view click into a callback that gives the supplied listener the clicked view together
 * with the Banner2 captured when the handler was built.
 */
package com.mivanix.wp.Lestiner;

import android.content.Context;
import android.view.View;

import mainpage.Banner2;

public class ItemClickHandler implements View.OnClickListener {

    private OnViewItemClickListener listener;

    public interface OnViewItemClickListener {
        void onViewItemClick(View view, Banner2 banner);
    }

    Banner2 item;
    public ItemClickHandler(Context context,OnViewItemClickListener listener,Banner2 banner) {

       this.listener=listener;
       this.item=banner;


    }

    @Override
    public void onClick(View view) {
        // A null listener passed to the constructor makes this throw on the first click.
        listener.onViewItemClick(view, item);
    }
}
