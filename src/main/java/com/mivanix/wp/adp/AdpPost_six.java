/*
 * Turns a list of posts into RecyclerView card rows showing a thumbnail, title, date, comment
 * count and optional like and visit counts, with a native ad slot on every Nth row. The
 * constructor fills static fields with the settings, fonts, context and two colours. Both the view
 * holder's constructor and binding read those fields. When a row's thumbnail loads, its palette
 * supplies a dark vibrant colour, and the inverse of that colour becomes the row's text colour;
 * the result is also kept in the static color field for rows bound later. A broadcast receiver,
 * handed to Adp_Main_Post.receiveVisits on attach, updates a post's visit count in its meta JSON
 * and redraws the list.
 */
package com.mivanix.wp.adp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdConfig;

import com.mivanix.wp.R;
import com.mivanix.wp.Tapsell.views.TapsellADBannerNative;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.HtmlUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import data.Post2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpPost_six extends RecyclerView.Adapter<AdpPost_six.viewholder> {

    /**
     * The context is static and is overwritten by each new adapter. Bound rows use the latest
     * one.
     */
    static Context context;
    static Typeface FontApp;
    static Typeface Iconfont;
    static AppSettings getSetting;
    View.OnClickListener onClick;
    private List<Post2> lst;
    /**
     * white is the fallback when the palette finds no swatch. color starts as black and is
     * replaced by each computed complement, so it holds the colour derived from the most recent
     * image that loaded.
     */
    static int white;
    static int color;

    public AdpPost_six(Context context, List<Post2> posts, View.OnClickListener onClick1) {
        onClick = onClick1;
        lst = posts;
        AdpPost_six.context = context;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        // Icon font for DateLogo and CommentLogo, whose glyphs are the fa_clock_o and fa_comment_o
        // string resources set during binding.
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        white = context.getResources().getColor(R.color.white);
        color = context.getResources().getColor(R.color.black);
    }

    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0. Only the first post with that id gets the new count,
            // stored as a string under post_visit, so 42 becomes "42". If a post's meta is not
            // valid JSON, the error is logged and the search continues.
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
            // Runs even when no post matched; rebinding every row lets showVisitCount display the
            // updated meta.
            notifyDataSetChanged();
        }
    };

    /**
     * Inverts each RGB channel with a bitwise NOT masked to 8 bits and keeps alpha as it is. For
     * example, 0xFF203040 becomes 0xFFDFCFBF (0x20→0xDF, 0x30→0xCF, 0x40→0xBF), and opaque white
     * becomes opaque black.
     */
    public static int getComplementColor(int colorToInvert) {
        int alpha = Color.alpha(colorToInvert);
        int red = Color.red(colorToInvert);
        int blue = Color.blue(colorToInvert);
        int green = Color.green(colorToInvert);
        red = (~red) & 0xff;
        blue = (~blue) & 0xff;
        green = (~green) & 0xff;
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Puts ad slot 3 on rows whose 1-based number is a multiple of the interval; with an interval
     * of 4, positions 3, 7 and 11 get ads. getInterval(3) must be non-zero for the modulo. When
     * the slot is disabled, the group is not touched.
     */
    private void setTapsell(int position, ViewGroup group) {
        AdConfig adConfig = new AdConfig(context);
        if (adConfig.isEnabled(3)) {
            if ((position + 1) % adConfig.getInterval(3) == 0) {
                TapsellADBannerNative tapsellADBannerNative = new TapsellADBannerNative(context, 3);
                tapsellADBannerNative.loadAd();
                // Cleared first because holders are recycled and might still hold an ad from an
                // earlier row.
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

        if (lst.get(position).getCommentStatus().equals("open")) {
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            holder.PostCommentsCount.setVisibility(View.INVISIBLE);
        }

        // The date text is the localised "date" label, then " : ", then the post date formatted by
        // the settings.
        holder.PostDate.setText(this.context.getResources().getString(R.string.date) + " : " + getSetting.formatByType(lst.get(position).getDate()));
        holder.DateLogo.setText(this.context.getResources().getString(R.string.fa_clock_o));

        String imageSource = HtmlUtils.getPostThumbnail(lst.get(position));
        if (imageSource.trim().equals("")) {
            imageSource = getSetting.getDefaultImageUrl();
        }

        // Reset to visible, because a recycled holder may have been hidden by an earlier failed
        // request.
        holder.img_content.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context).load(Post2.toImageUrl(imageSource)).into(holder.img_content, new Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    // Change color: the loaded image's dark vibrant swatch is inverted so the text
                    // contrasts with the image.
                    Palette palette = Palette.from(((BitmapDrawable) holder.img_content.getDrawable()).getBitmap()).generate();
                    // When the image has no dark vibrant swatch, the fallback is white and its
                    // complement is black, so the text turns black. The cast requires the drawable
                    // Picasso set to be a BitmapDrawable.
                    color = getComplementColor(palette.getDarkVibrantColor(white));
                    // If this callback runs during into(), the colour lines further down read the
                    // same static color, so the row keeps this value either way.
                    holder.PostTitle.setTextColor(color);
                    holder.PostDate.setTextColor(color);
                    holder.PostCommentsCount.setTextColor(color);
                    holder.CommentLogo.setTextColor(color);
                    holder.DateLogo.setTextColor(color);
                }
            });
        } catch (Exception e) {
            // Picasso loads asynchronously, so only failures while starting the request are caught
            // here; later load errors skip onSuccess and leave the current colours in place.
            holder.img_content.setVisibility(View.GONE);
        }

        holder.PostTitle.setText(lst.get(position).getTitle());
        holder.CommentLogo.setText(this.context.getResources().getString(R.string.fa_comment_o));

        // Three comments give "3 " followed by the textComment string; zero uses the
        // noCommentCount resource through the resource-id overload of setText.
        if (lst.get(position).getCommentCount() > 0) {
            holder.PostCommentsCount.setText(lst.get(position).getCommentCount() + " " + this.context.getResources().getString(R.string.textComment));
        } else {
            holder.PostCommentsCount.setText(R.string.noCommentCount);
        }


        // The count and its icon are shown or hidden together, according to the settings.
        if (getSetting.isCommentsShown()) {
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
            holder.CommentLogo.setVisibility(View.VISIBLE);
        } else {
            holder.PostCommentsCount.setVisibility(View.GONE);
            holder.CommentLogo.setVisibility(View.GONE);
        }

        // The colour until the image has loaded.
        holder.PostTitle.setTextColor(color);
        holder.PostDate.setTextColor(color);
        holder.PostCommentsCount.setTextColor(color);
        holder.CommentLogo.setTextColor(color);
        holder.DateLogo.setTextColor(color);

        // show logo
        if (getSetting.getPostVisitMeta().equals("") && getSetting.getPostLikeMeta().equals("")) {
            holder.ln_footer.setVisibility(View.GONE);
        } else {
            holder.ln_footer.setVisibility(View.VISIBLE);
        }

        // Each bind reads the like count again from the post's post_like meta value.
        if (!getSetting.getPostLikeMeta().equals("")) {
            holder.ImgLike.setVisibility(View.VISIBLE);
            holder.Countlike.setVisibility(View.VISIBLE);
            holder.Countlike.setText(String.valueOf(lst.get(position).getMetaValue("post_like")));
        } else {
            holder.ImgLike.setVisibility(View.GONE);
            holder.Countlike.setVisibility(View.GONE);
        }

        // showVisitCount receives the context, the post and the TextView to fill, so the count a
        // broadcast rewrote appears here.
        if (!getSetting.getPostVisitMeta().equals("")) {
            holder.CountView.setVisibility(View.VISIBLE);
            holder.ImgView.setVisibility(View.VISIBLE);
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
        View row = inflater.inflate(R.layout.list_post_six, parent, false);
        viewholder holder = new viewholder(row);
        return holder;
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate;
        TextView PostTitle;
        TextView PostCommentsCount;

        AppCompatImageView img_content;
        TextView CommentLogo;
        TextView DateLogo;
        TextView Countlike;
        TextView CountView;
        AppCompatImageView ImgLike, ImgView;
        LinearLayout ln_footer;
        RelativeLayout background;
        LinearLayout ln_ads;

        viewholder(View item) {
            super(item);
            PostDate = (TextView) item.findViewById(R.id.list_post_six_date);
            PostTitle = (TextView) item.findViewById(R.id.list_post_six_title);
            PostCommentsCount = (TextView) item.findViewById(R.id.list_post_six_comment);

            img_content = (AppCompatImageView) item.findViewById(R.id.list_post_six_img);

            CommentLogo = (TextView) item.findViewById(R.id.list_post_six_comment_logo);
            DateLogo = (TextView) item.findViewById(R.id.list_post_six_date_logo);


            // parseColor throws IllegalArgumentException when a configured colour string is not in
            // a recognised format.
            PostTitle.setTextColor(Color.parseColor(getSetting.getListSelectedTextColor()));
            DateLogo.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));
            CommentLogo.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            CommentLogo.setTypeface(Iconfont);
            DateLogo.setTypeface(Iconfont);


            // Fixed when the holder is created, so a change to the setting only reaches newly
            // inflated rows. INVISIBLE keeps the space, so the row layout doesn't shift.
            if (getSetting.isPostDateShown()) {
                PostDate.setVisibility(View.VISIBLE);
                DateLogo.setVisibility(View.VISIBLE);
            } else {
                PostDate.setVisibility(View.INVISIBLE);
                DateLogo.setVisibility(View.INVISIBLE);
            }


            CountView = (TextView) item.findViewById(R.id.view);
            CountView.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            CountView.setTypeface(FontApp);

            Countlike = (TextView) item.findViewById(R.id.like);
            Countlike.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            Countlike.setTypeface(FontApp);

            ImgLike = (AppCompatImageView) item.findViewById(R.id.imgLike);
            // The icons are tinted with the same footer colour as the counts next to them.
            ImgLike.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));

            ImgView = (AppCompatImageView) item.findViewById(R.id.imgView);
            ImgView.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));


            // Binding hides ln_footer only when neither the like meta name nor the visit meta name
            // is configured.
            ln_footer = (LinearLayout) item.findViewById(R.id.ln);
            background = (RelativeLayout) item.findViewById(R.id.list_post_six);

            ln_ads = (LinearLayout) item.findViewById(R.id.ln_ads);
        }
    }
}
