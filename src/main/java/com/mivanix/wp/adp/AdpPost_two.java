/*
 * Binds a list of Post2 items into rows of the list_post_two layout and keeps each row's visit
 * count current. The constructor fills static fields (context, settings, fonts) that the static
 * viewholder reads, so an adapter must be built before any holder is created. Colors, fonts and
 * the date's visibility are applied once when a holder is made. Each bind fills the date, title,
 * thumbnail, like and visit counts and the ad slot. When the adapter is attached to a list, it
 * hands its receiver to Adp_Main_Post.receiveVisits. On a broadcast, that receiver rewrites the
 * matching post's post_visit meta and rebinds every row.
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

import ads.AdConfig;
import data.Post2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for a post list in the list_post_two layout. Each row shows date, title,
 * thumbnail, like and visit counts, and an optional native ad slot. Once attached to a list it
 * registers a receiver that updates visit counts in place.
 */
public class AdpPost_two extends RecyclerView.Adapter<AdpPost_two.viewholder> {
    private List<Post2> lst;
    View.OnClickListener onClick;

    /**
     * These are static so the static viewholder can reach them; every constructor call overwrites
     * them for all instances of this adapter.
     */
    static Context context;
    static AppSettings getSetting;
    static Typeface FontApp, Iconfont;

    public AdpPost_two(Context _ctx, List<Post2> _lst, View.OnClickListener _onClick) {
        onClick = _onClick;
        lst = _lst;
        context = _ctx;
        getSetting = new AppSettings(_ctx);

        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(_ctx.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context stored by the constructor, not the parent's context.
        LayoutInflater mInflater = LayoutInflater.from(context);
        View v = mInflater.inflate(R.layout.list_post_two, parent, false);
        viewholder holder = new viewholder(v);
        return holder;

    }



    @Override
    public int getItemCount() {
        return lst.size();
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostTitle, PostDate,CountView,Countlike;
        AppCompatImageView img,ImgView,ImgLike;
        LinearLayout background,ln_footer,ln_ads;

        viewholder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background_list_post_two);
            PostDate = itemView.findViewById(R.id.list_post_two_date);
            PostTitle = itemView.findViewById(R.id.list_post_two_title);
            img = itemView.findViewById(R.id.list_post_two_img);
            // Color.parseColor throws IllegalArgumentException if a setting is not a parsable
            // color string, so every color setting must hold one before a row is created.
            background.setBackgroundColor(Color.parseColor(getSetting.getListSelectedBackgroundColor()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getListSelectedTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            // INVISIBLE keeps the date's space in the layout, so rows have the same height whether
            // or not the date is shown.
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
            ImgLike = itemView.findViewById(R.id.imgLike);
            ImgLike.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));
            ImgView = itemView.findViewById(R.id.imgView);
            ImgView.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));
            ln_footer = itemView.findViewById(R.id.ln_footer);
            ln_ads = itemView.findViewById(R.id.ln_ads);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration is tied to the lifecycle of the list's context rather than to this adapter,
        // so that context must be a LifecycleOwner.
        Adp_Main_Post.receiveVisits(recyclerView, broadcast);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // For example, a date formatted as "2 days ago" shows as the date string resource, then "
        // : ", then "2 days ago".
        holder.PostDate.setText(context.getResources().getString(R.string.date) + " : " +
                getSetting.formatByType(lst.get(position).getDate()));
        String url = HtmlUtils.getPostThumbnail(lst.get(position));
        // An empty or whitespace-only thumbnail falls back to the default image from settings.
        if (url.trim().equals("")) {
            url = getSetting.getDefaultImageUrl();
        }
        // The image is reset to VISIBLE because a recycled holder may still be GONE from an
        // earlier failed load.
        holder.img.setVisibility(View.VISIBLE);
        // Only exceptions thrown while the request is built reach the catch, because into() loads
        // asynchronously.
        try {
            Picasso.with(context)
                    .load(Post2.toImageUrl(url))
                    .into(holder.img);
        } catch (Exception ex) {
            holder.img.setVisibility(View.GONE);
        }
        holder.PostTitle.setText(lst.get(position).getTitle());


        // The footer is hidden only when both the visit and like meta settings are empty; if
        // either is set, it shows.
        if (getSetting.getPostVisitMeta().equals("") &&
                getSetting.getPostLikeMeta().equals("")) {
            holder.ln_footer.setVisibility(View.GONE);
        } else {
            holder.ln_footer.setVisibility(View.VISIBLE);
        }

        if (!getSetting.getPostLikeMeta().equals("")) {
            holder.ImgLike.setVisibility(View.VISIBLE);
            holder.Countlike.setVisibility(View.VISIBLE);
            holder.Countlike.setText(String.valueOf(lst.get(position).getMetaValue("post_like")));
        } else {
            holder.ImgLike.setVisibility(View.GONE);
            holder.Countlike.setVisibility(View.GONE);
        }
        if (!getSetting.getPostVisitMeta().equals("")) {
            holder.CountView.setVisibility(View.VISIBLE);
            holder.ImgView.setVisibility(View.VISIBLE);
            // Post2 writes the visit count into CountView itself, so the receiver below changes
            // this text only through a rebind.
            lst.get(position).showVisitCount(context,lst.get(position),holder.CountView);

        } else {
            holder.CountView.setVisibility(View.GONE);
            holder.ImgView.setVisibility(View.GONE);
        }
        // The tag carries the post, so the one shared click listener can tell from the tapped view
        // which post it was.
        holder.background.setTag(lst.get(position));
        holder.background.setOnClickListener(onClick);

        // The ad slot is decided on every bind because holders are recycled across positions.
        setTapsell(position, holder.ln_ads);

    }
    /**
     * Rows are counted from 1. With an interval of 5, positions 4, 9 and 14 (rows 5, 10 and 15)
     * get a banner. The interval must be nonzero, or % throws ArithmeticException. When placement
     * 3 is disabled, the slot is left as it was.
     */
    private void setTapsell(int position, ViewGroup adSlot) {
        AdConfig adConfig = new AdConfig(context);
        if (adConfig.isEnabled(3)) {
            int interval = adConfig.getInterval(3);
            int rowNumber = position + 1;
            if (rowNumber % interval == 0) {
                // A new banner is created and loaded each time such a row is bound.
                TapsellADBannerNative banner = new TapsellADBannerNative(context, 3);
                banner.loadAd();
                // Clearing first ensures a recycled slot holds only one banner.
                adSlot.removeAllViews();
                adSlot.addView(banner);
                adSlot.setVisibility(View.VISIBLE);
            } else {
                adSlot.removeAllViews();
                adSlot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both extras are read with getInt, which yields 0 when a key is missing.
     */
    BroadcastReceiver broadcast=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int post_id = intent.getExtras().getInt("post_id");
            int count_view = intent.getExtras().getInt("count_view");
            // The scan stops at the first post with that id whose meta parses and is updated.
            for (Post2 p : lst) {
                if (p.getId() != post_id)
                    continue;
                try {
                    JSONObject o_meta_data = new JSONObject(p.meta);
                    o_meta_data.remove("post_visit");
                    o_meta_data.put("post_visit", String.valueOf(count_view));
                    p.meta = o_meta_data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On unparsable meta the loop goes on to the next entry with the same id.
                    // Only a successful update stops the loop.
                    continue;
                }
                break;

            }
            // This runs even when no post matched, and it rebinds every row so the new count is
            // read from the meta.
            notifyDataSetChanged();
        }
    };
}
