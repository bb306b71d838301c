/*
 * Adapts the simpler, position-only click interface to the base listener, whose interface also has
 * a variant carrying a post list.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.view.View;

import com.mivanix.wp.Lestiner.RecyclerItemClickListener_Product;

import java.util.List;

import data.Post2;

/**
 * Turns a single tap on a RecyclerView row into onItemClick(view, position), through
 * RecyclerItemClickListener_Product with no row list.
 */
public class RecyclerItemClickListener extends RecyclerItemClickListener_Product {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, new RecyclerItemClickListener_Product.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each tap is forwarded with the row view and its adapter position.
                listener.onItemClick(view, position);
            }

            @Override
            public void onItemClickWithList(View view, int position, List<Post2> posts) {
            }
        });
    }
}
