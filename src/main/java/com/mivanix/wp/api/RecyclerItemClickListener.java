package com.mivanix.wp.api;

import android.content.Context;
import android.view.View;

import com.mivanix.wp.Lestiner.RecyclerItemClickListener_Product;

import java.util.List;

import data.Post2;

/**
 * RecyclerItemClickListener_Product for callers that keep no post list: a tap on a row reports
 * onItemClick only.
 */
public class RecyclerItemClickListener extends RecyclerItemClickListener_Product {

    public interface OnItemClickListener extends RecyclerItemClickListener_Product.OnItemClickListener {
        default void onItemClickWithList(View view, int position, List<Post2> lst) {
        }
    }

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
