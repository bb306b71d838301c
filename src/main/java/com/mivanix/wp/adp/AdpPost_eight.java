/*
 * Shows posts as a thumbnail with a title underneath. The shared click listener receives the
 * clicked Post2 through the row's tag. When attached to a RecyclerView, it registers a broadcast
 * receiver through Adp_Main_Post.receiveVisits; each broadcast rewrites the matching post's visit
 * count inside its meta JSON and refreshes the list. When ad slot 3 is enabled, rows at its
 * interval get a native banner ad. Context, settings and fonts are static fields set by the
 * constructor and read by the static view holder.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.Tapsell.views.TapsellADBannerNative;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.HtmlUtils;
import com.squareup.picasso.Picasso;

import data.Post2;
import ads.AdConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AdpPost_eight extends RecyclerView.Adapter<AdpPost_eight.viewholder> {


    static Context context;
    private List<Post2> items;
    static AppSettings getSetting;
    View.OnClickListener onClick;
    static Typeface Iconfont;
    static Typeface FontApp;

    public AdpPost_eight(Context context, List<Post2> data, View.OnClickListener onClick) {
        this.onClick = onClick;
        this.items = data;
        AdpPost_eight.context = context;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    /**
     * Finds the first post whose id matches post_id and stores count_view in its meta JSON as the
     * string under "post_visit". Bad meta JSON makes the loop move on to later posts.
     * notifyDataSetChanged runs even when nothing matched.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int post_id = intent.getExtras().getInt("post_id");
            int post_visit = intent.getExtras().getInt("count_view");
            for (Post2 post : items) {
                if (post.getId() == post_id) {
                    JSONObject metaJson;
                    try {
                        metaJson = new JSONObject(post.meta);
                        metaJson.remove("post_visit");
                        metaJson.put("post_visit", String.valueOf(post_visit));
                        post.meta = metaJson.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    break;
                }
            }
            notifyDataSetChanged();

        }
    };


    public static class viewholder extends RecyclerView.ViewHolder {

        TextView PostTitle;
        LinearLayout background;
        AppCompatImageView img_content;
        LinearLayout ln_ads;


        viewholder(View view) {
            super(view);

            PostTitle = (TextView) view.findViewById(R.id.list_post_eight_title);
            img_content = (AppCompatImageView) view.findViewById(R.id.list_post_eight_img);
            background = (LinearLayout) view.findViewById(R.id.list_post_eight);
            PostTitle.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostTitle.setBackgroundColor(Color.parseColor(getSetting.getListFooterBackgroundColor()));
            PostTitle.setTypeface(FontApp);
            // ln_ads is the container that setTapsell fills with an ad or empties on each bind.
            ln_ads = (LinearLayout) view.findViewById(R.id.ln_ads);


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Receiver registration is delegated, so the visit updates only begin once the adapter is
        // attached.
        Adp_Main_Post.receiveVisits(recyclerView, broadcast);
    }

    /**
     * Nothing happens when slot 3 is disabled. Otherwise a row gets an ad when its 1-based
     * position is a multiple of the interval; with interval 5, positions 4, 9 and 14 show ads.
     * Other rows are emptied and hidden so a recycled holder does not keep an ad from its old
     * position.
     */
    private void setTapsell(int position, ViewGroup l_ads) {
        AdConfig adConfig = new AdConfig(context);
        if (!adConfig.isEnabled(3))
            return;

        int mod = (position + 1) % adConfig.getInterval(3);
        if (mod == 0) {
            TapsellADBannerNative ad = new TapsellADBannerNative(context, 3);
            ad.loadAd();
            l_ads.removeAllViews();
            l_ads.addView(ad);
            l_ads.setVisibility(View.VISIBLE);
        } else {
            l_ads.removeAllViews();
            l_ads.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindViewHolder(final viewholder holder, int position) {


        String img_thumbnail = HtmlUtils.getPostThumbnail(items.get(position));
        // A blank or whitespace-only thumbnail falls back to the default image URL from settings.
        if (img_thumbnail.trim().equals("")) {
            img_thumbnail = getSetting.getDefaultImageUrl();
        }

        // Visibility is reset first because a recycled holder may have been hidden by an earlier
        // failure. The catch only sees exceptions thrown while setting up the Picasso request.
        holder.img_content.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context).load(Post2.toImageUrl(img_thumbnail)).into(holder.img_content);
        } catch (Exception e) {
            holder.img_content.setVisibility(View.GONE);
        }


        holder.PostTitle.setText(items.get(position).getTitle());


        // The tag carries the Post2 so the single shared listener can tell which post was clicked.
        holder.background.setTag(items.get(position));
        holder.background.setOnClickListener(onClick);

        setTapsell(position, holder.ln_ads);

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Inflation uses the static context from the latest constructor.
        v = LayoutInflater.from(context).inflate(R.layout.list_post_eight, parent, false);
        viewholder vh = new viewholder(v);
        return vh;
    }
}
