/*
 * Turns a list of posts into RecyclerView rows, each showing a title and a thumbnail on a coloured
 * background, and fills a native ad slot on every Nth row. The constructor puts the settings and
 * font into static fields. The view holder reads those fields when a row is inflated, so holders
 * built later use the values of whichever adapter was constructed most recently. When the adapter
 * attaches, it hands a broadcast receiver to Adp_Main_Post.receiveVisits; that receiver rewrites
 * one post's visit count in its meta JSON and redraws the list.
 */
package com.mivanix.wp.adp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdConfig;

import com.mivanix.wp.R;
import com.mivanix.wp.Tapsell.views.TapsellADBannerNative;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.HtmlUtils;
import com.squareup.picasso.Picasso;

import data.Post2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpPost_seven extends RecyclerView.Adapter<AdpPost_seven.viewholder> {

    /**
     * Static, so each new adapter replaces the font and settings for every viewholder created
     * after it.
     */
    static Typeface FontApp;
    static AppSettings getSetting;
    Context context;
    List<Post2> lst;
    View.OnClickListener onClick;


    public AdpPost_seven(Context context, List<Post2> lst, View.OnClickListener onClick1) {

        onClick = onClick1;
        this.context = context;
        this.lst = lst;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
    }

    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0. Only the first post with a matching id is updated. If that
            // post's meta is not valid JSON, the error is printed and the loop keeps looking for
            // another post with the same id.
            int Post_id = intent.getExtras().getInt("post_id");
            int view_count = intent.getExtras().getInt("count_view");
            for (Post2 post : lst) {

                if (post.getId() == Post_id) {
                    try {
                        JSONObject meta_json = new JSONObject(post.meta);
                        meta_json.remove("post_visit");
                        meta_json.put("post_visit", String.valueOf(view_count));
                        post.meta = meta_json.toString();

                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Runs even when no post matched, so every row is rebound.
            notifyDataSetChanged();
        }
    };

    /**
     * Ad slot 3 goes on rows whose 1-based number is a multiple of the interval, so an interval of
     * 5 puts ads at positions 4, 9 and 14. getInterval(3) must be non-zero because the modulo
     * divides by it. When the slot is disabled, the group is left as it was.
     */
    private void setTapsell(int position, ViewGroup group) {
        AdConfig adConfig = new AdConfig(context);
        if (adConfig.isEnabled(3)) {
            if ((position + 1) % adConfig.getInterval(3) == 0) {
                TapsellADBannerNative tapsellADBannerNative = new TapsellADBannerNative(context, 3);
                tapsellADBannerNative.loadAd();
                // Rows are recycled, so the group is cleared before adding; otherwise a reused row
                // could still hold the previous row's ad.
                group.removeAllViews();
                group.addView(tapsellADBannerNative);
                group.setVisibility(View.VISIBLE);
            } else {
                group.removeAllViews();
                group.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return lst.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Adp_Main_Post.receiveVisits(recyclerView, broadcast);
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {


        holder.PostTitle.setText(lst.get(position).getTitle());
        String imageSource = HtmlUtils.getPostThumbnail(lst.get(position));
        // A blank thumbnail falls back to the configured default image.
        if (imageSource.trim().equals("")) {
            imageSource = getSetting.getDefaultImageUrl();
        }

        // Reset to visible, because a recycled holder may have been hidden by an earlier failed
        // request.
        holder.img.setVisibility(View.VISIBLE);
        // Picasso loads into the view asynchronously, so this catch only covers failures while the
        // request is being built or started.
        try {
            Picasso.with(context).load(Post2.toImageUrl(imageSource)).into(holder.img);
        } catch (Exception e) {
            holder.img.setVisibility(View.GONE);
        }

        // The bound post is stored on the row, so the shared click listener can read which post
        // was tapped.
        holder.background.setTag(lst.get(position));
        holder.background.setOnClickListener(onClick);
        setTapsell(position, holder.ln_ads);
    }


    @Override
    public viewholder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.list_post_seven, parent, false);
        viewholder holder = new viewholder(row);
        return holder;
    }

    public static class viewholder extends RecyclerView.ViewHolder {

        TextView PostTitle;
        AppCompatImageView img;
        RelativeLayout background;
        LinearLayout ln_ads;

        viewholder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.list_post_seven_img);
            PostTitle = itemView.findViewById(R.id.list_post_seven_title);
            background = itemView.findViewById(R.id.list_seven_background);
            // parseColor throws IllegalArgumentException when a configured colour string is not in
            // a format it recognises.
            PostTitle.setTypeface(FontApp);
            PostTitle.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            background.setBackgroundColor(Color.parseColor(getSetting.getListFooterBackgroundColor()));
            ln_ads = itemView.findViewById(R.id.ln_ads);
        }
    }
}
