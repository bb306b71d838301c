/*
 * Turns a list of posts into RecyclerView rows with a thumbnail, title, date, comment count and
 * optional like and visit counts, plus a native ad slot on every Nth row. The constructor fills
 * static fields with the settings, fonts and context. The viewholder constructor reads them when a
 * row is inflated, and binding reads them too, so the values of the most recently constructed
 * adapter apply. Colours and date visibility are fixed when a holder is created. Text, image,
 * counts and footer visibility are set again on every bind. A broadcast receiver, handed to
 * Adp_Main_Post.receiveVisits on attach, updates a post's visit count in its meta JSON and redraws
 * the list.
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

public class AdpPost_three extends RecyclerView.Adapter<AdpPost_three.viewholder> {

    static Typeface FontApp;
    static Typeface Iconfont;
    static AppSettings getSetting;
    /**
     * Static and replaced by each new adapter; inflation, image loading and ad views all use it.
     */
    static Context context;
    View.OnClickListener onClick;
    private List<Post2> lst;

    public AdpPost_three(Context context, List<Post2> posts, View.OnClickListener onClick1) {
        onClick = onClick1;
        lst = posts;
        AdpPost_three.context = context;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0. Only the first post with a matching id is updated, with
            // the count stored as a string under post_visit. If a post's meta is not valid JSON,
            // the error is printed and the loop keeps searching.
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
            // Runs even when nothing matched, rebinding every row.
            notifyDataSetChanged();
        }
    };

    /**
     * Puts ad slot 3 on rows whose 1-based number is a multiple of the interval; an interval of 3
     * gives ads at positions 2, 5 and 8. getInterval(3) must be non-zero for the modulo. When the
     * slot is disabled, the group is not touched.
     */
    private void setTapsell(int position, ViewGroup group) {
        AdConfig adConfig = new AdConfig(context);
        if (adConfig.isEnabled(3)) {
            if ((position + 1) % adConfig.getInterval(3) == 0) {
                TapsellADBannerNative tapsellADBannerNative = new TapsellADBannerNative(context, 3);
                tapsellADBannerNative.loadAd();
                // Cleared before adding because a recycled row might still hold an earlier ad.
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


        // The date text is the localised "date" label, then " : ", then the post date formatted by
        // the settings.
        holder.PostDate.setText(this.context.getResources().getString(R.string.date) + " : " + getSetting.formatByType(lst.get(position).getDate()));


        String imageSource = HtmlUtils.getPostThumbnail(lst.get(position));
        // A blank thumbnail falls back to the configured default image.
        if (imageSource.trim().equals("")) {
            imageSource = getSetting.getDefaultImageUrl();
        }

        // Reset to visible, because a recycled holder may have been hidden by an earlier failed
        // request.
        holder.img.setVisibility(View.VISIBLE);
        // Picasso loads asynchronously, so this catch only covers failures while the request is
        // built or started.
        try {
            Picasso.with(context).load(Post2.toImageUrl(imageSource)).into(holder.img);
        } catch (Exception e) {
            holder.img.setVisibility(View.GONE);
        }

        holder.PostTitle.setText(lst.get(position).getTitle());

        // One comment gives "1 " followed by the commentt string; zero uses the noCommentCount
        // resource.
        if (lst.get(position).getCommentCount() > 0) {
            holder.PostCommentsCount.setText(lst.get(position).getCommentCount() + " " + this.context.getResources().getString(R.string.commentt));
        } else {
            holder.PostCommentsCount.setText(R.string.noCommentCount);
        }


        if (getSetting.isCommentsShown()) {
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            holder.PostCommentsCount.setVisibility(View.GONE);
        }


        // show logo
        if (getSetting.getPostVisitMeta().equals("") && getSetting.getPostLikeMeta().equals("")) {
            // The footer is hidden only when both meta names are empty. If either one is set, the
            // footer shows and the two blocks below decide which pair inside it is visible.
            holder.ln_footer.setVisibility(View.GONE);
        } else {
            holder.ln_footer.setVisibility(View.VISIBLE);
        }

        if (!getSetting.getPostLikeMeta().equals("")) {
            holder.ImgLike.setVisibility(View.VISIBLE);
            holder.Countlike.setVisibility(View.VISIBLE);
            // Each bind reads the like count again from the post's post_like meta value.
            holder.Countlike.setText(String.valueOf(lst.get(position).getMetaValue("post_like")));
        } else {
            holder.ImgLike.setVisibility(View.GONE);
            holder.Countlike.setVisibility(View.GONE);
        }

        if (!getSetting.getPostVisitMeta().equals("")) {
            holder.CountView.setVisibility(View.VISIBLE);
            holder.ImgView.setVisibility(View.VISIBLE);
            // Broadcast updates to post_visit appear here after notifyDataSetChanged.
            lst.get(position).showVisitCount(context, lst.get(position), holder.CountView);
        } else {
            holder.CountView.setVisibility(View.GONE);
            holder.ImgView.setVisibility(View.GONE);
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
        View row = inflater.inflate(R.layout.list_post_three, parent, false);
        viewholder holder = new viewholder(row);
        return holder;
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate;
        TextView PostTitle;
        TextView PostCommentsCount;
        AppCompatImageView img, ImgLike, ImgView;
        TextView CountView;
        TextView Countlike;
        LinearLayout background, ln_footer, ln_ads;

        viewholder(View itemView) {
            super(itemView);
            PostDate = itemView.findViewById(R.id.list_post_three_date);
            PostTitle = itemView.findViewById(R.id.list_post_three_title);
            PostCommentsCount = itemView.findViewById(R.id.list_post_three_comment);
            img = itemView.findViewById(R.id.list_post_three_img);
            background = itemView.findViewById(R.id.background_list_post_three);
            // parseColor throws IllegalArgumentException when a configured colour string is not in
            // a recognised format.
            background.setBackgroundColor(Color.parseColor(getSetting.getListSelectedBackgroundColor()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getListSelectedTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);

            // Fixed when the holder is created, so a change to the setting only reaches newly
            // inflated rows. INVISIBLE keeps the date's space in the layout.
            if (getSetting.isPostDateShown()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                PostDate.setVisibility(View.INVISIBLE);
            }


            CountView = itemView.findViewById(R.id.view);
            CountView.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            CountView.setTypeface(FontApp);

            Countlike = itemView.findViewById(R.id.like);
            Countlike.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            Countlike.setTypeface(FontApp);

            // The icons are tinted with the same footer colour as the counts next to them.
            ImgLike = itemView.findViewById(R.id.imgLike);
            ImgLike.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));

            ImgView = itemView.findViewById(R.id.imgView);
            ImgView.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));


            ln_footer = itemView.findViewById(R.id.ln_footer);

            ln_ads = itemView.findViewById(R.id.ln_ads);
        }
    }
}
