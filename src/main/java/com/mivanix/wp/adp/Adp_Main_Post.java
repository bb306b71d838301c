/*
 * Binds Post2 items into rows inflated from a layout resource that the caller passes in, and
 * provides the visit-count receiver registration used by both post adapters. The constructor fills
 * static fields (context, settings, fonts) that the static viewholder reads when a row is created.
 * Each bind shows the post title, the like and visit counts when their meta settings are
 * non-empty, and a thumbnail. receiveVisits registers a receiver for Intent_Filter_Post on the
 * list's screen when that screen is created and unregisters it when the screen is destroyed. This
 * adapter's receiver updates the matching post's post_visit meta and rebinds all rows.
 */
package com.mivanix.wp.adp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.HtmlUtils;
import com.mivanix.wp.custome.DrawableUtils;
import com.squareup.picasso.Picasso;

import data.Post2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adp_Main_Post extends RecyclerView.Adapter<Adp_Main_Post.viewholder> {
    private List<Post2> lst;
    static Context context;
    static AppSettings getSetting;
    /**
     * This is the layout inflated for every row; it must contain every id the viewholder looks up,
     * or those fields are null.
     */
    int res;
    static Typeface FontApp, Iconfont;
    /**
     * This is the broadcast action that the receivers of this adapter and AdpPost_two listen on.
     */
    public static String Intent_Filter_Post="intent-filter-post";
    /** The signature permission (in the manifest) a sender of Intent_Filter_Post must hold. */
    static final String Post_Visit_Permission = "com.mivanix.wp.permission.POST_VISIT";


    public Adp_Main_Post(Context _ctx, int _res, List<Post2> _lst) {
        lst = _lst;
        context = _ctx;
        getSetting = new AppSettings(_ctx);
        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(_ctx.getAssets(), "font/fontawesome-webfont.ttf");
        res = _res;
    }

    /**
     * Registers a list adapter's visit-count receiver on the screen that shows the list, from that
     * screen's creation to its destruction, for broadcasts of this app alone.
     */
    static void receiveVisits(RecyclerView list, BroadcastReceiver receiver) {
        // The list's context must be a LifecycleOwner, or the cast throws ClassCastException. An
        // observer added after ON_CREATE still receives that event, because a Lifecycle replays
        // events up to its current state.
        Context screen = list.getContext();
        ((LifecycleOwner) screen).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                // With a permission argument, a broadcast reaches the receiver only if its sender
                // holds that permission.
                screen.registerReceiver(receiver, new IntentFilter(Intent_Filter_Post), Post_Visit_Permission, null);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                // Unregistering on ON_DESTROY matches the registration on ON_CREATE, so a receiver
                // is not left registered on a destroyed screen.
                screen.unregisterReceiver(receiver);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration happens on attachment, not at construction, because it needs the list's
        // context.
        receiveVisits(recyclerView, broadcast);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }


    public static class viewholder extends RecyclerView.ViewHolder {
        LinearLayout HeaderList, FooterList,ln_footer,sep;
        TextView PostTitle, PostDate,CountView,Countlike;
        AppCompatImageView ImgView,ImgLike;
        RelativeLayout background;
        ImageView img_content;

        viewholder(View itemView) {
            super(itemView);
            HeaderList = itemView.findViewById(R.id.cell_adp_main_post2_header);
            PostDate = itemView.findViewById(R.id.cell_adp_main_post2_date);
            PostTitle = itemView.findViewById(R.id.cell_adp_main_post2_title);
            FooterList = itemView.findViewById(R.id.cell_adp_main_post2_footer);
            img_content = itemView.findViewById(R.id.cell_adp_main_post2_img);
            background = itemView.findViewById(R.id.background_cell_adp_main_post2);
            // Each drawable is built from the setting color for that part, so the row background,
            // header and footer can differ in color; the corner arguments differ between the three
            // calls.
            background.setBackgroundDrawable(DrawableUtils.createCustomCornersDrawable(DrawableUtils.defaultCornerRadius, DrawableUtils.defaultCornerRadius, 1, Color.parseColor(getSetting.getListSelectedBackgroundColor()) - 10, Color.parseColor(getSetting.getListSelectedBackgroundColor())));

            HeaderList.setBackgroundDrawable(DrawableUtils.createCustomCornersDrawable(DrawableUtils.defaultCornerRadius, 0, 1, Color.parseColor(getSetting.getListHeaderBackgroundColor()) - 10, Color.parseColor(getSetting.getListHeaderBackgroundColor())));
            PostTitle.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            FooterList.setBackgroundDrawable(DrawableUtils.createCustomCornersDrawable(0, DrawableUtils.defaultCornerRadius, 1, Color.parseColor(getSetting.getListFooterBackgroundColor()) - 10, Color.parseColor(getSetting.getListFooterBackgroundColor())));
            PostDate.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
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
            sep = itemView.findViewById(R.id.seprater);
            sep.setBackgroundColor(Color.parseColor(getSetting.getListFooterTextColor()));
            ln_footer = itemView.findViewById(R.id.ln_footer);
        }

    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // The post's title goes into the view held as PostDate; PostTitle gets no text during
        // binding.
        holder.PostDate.setText(lst.get(position).getTitle());
        // The footer and separator are hidden only when the visit and like meta settings are both
        // empty.
        if ((getSetting.getPostVisitMeta().equals("") &&
                getSetting.getPostLikeMeta().equals("")) ||
                (getSetting.getPostVisitMeta()==null && getSetting.getPostLikeMeta()==null)) {
            holder.ln_footer.setVisibility(View.GONE);
            holder.sep.setVisibility(View.GONE);
        } else {
            holder.ln_footer.setVisibility(View.VISIBLE);
        }

        // The like count is read from the post's post_like meta and shown with its icon.
        if (!getSetting.getPostLikeMeta().equals("") && getSetting.getPostLikeMeta()!=null) {
            holder.ImgLike.setVisibility(View.VISIBLE);
            holder.Countlike.setVisibility(View.VISIBLE);
            holder.Countlike.setText(String.valueOf(lst.get(position).getMetaValue("post_like")));
        } else {
            holder.ImgLike.setVisibility(View.GONE);
            holder.Countlike.setVisibility(View.GONE);
        }
        if (!getSetting.getPostVisitMeta().equals("") && getSetting.getPostVisitMeta()!=null) {
            holder.CountView.setVisibility(View.VISIBLE);
            holder.ImgView.setVisibility(View.VISIBLE);
            // showVisitCount is called on the post itself, with that same post passed as the
            // argument.
            lst.get(position).showVisitCount(context, lst.get(position), holder.CountView);

        } else {
            holder.CountView.setVisibility(View.GONE);
            holder.ImgView.setVisibility(View.GONE);
        }


        String url = HtmlUtils.getPostThumbnail(lst.get(position));
        // The image is reset to VISIBLE before loading, because a recycled holder may be INVISIBLE
        // from an earlier synchronous failure.
        holder.img_content.setVisibility(View.VISIBLE);
        // An empty or whitespace-only thumbnail falls back to the default image from settings.
        if (url.trim().equals("")) {
            url = getSetting.getDefaultImageUrl();
        }
        try {
            Picasso.with(context)
                    .load(Post2.toImageUrl(url))
                    .into(holder.img_content);
        } catch (Exception ex) {
            // INVISIBLE keeps the image's space, so the row keeps its shape when the request
            // cannot be built.
            holder.img_content.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Every row uses the same layout, because viewType is not consulted.
        View v = mInflater.inflate(res, parent, false);

        viewholder holder = new viewholder(v);
        return holder;
    }

    BroadcastReceiver broadcast=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getInt yields 0 for a missing key, so a broadcast without these extras targets a
            // post with id 0.
            int post_id = intent.getExtras().getInt("post_id");
            int count_view = intent.getExtras().getInt("count_view");
            for (Post2 p : lst) {
                if (p.getId() != post_id)
                    continue;

                try {
                    // If the meta is not valid JSON, the catch moves on to any later post with the
                    // same id.
                    JSONObject o_meta_data = new JSONObject(p.meta);
                    o_meta_data.remove("post_visit");
                    o_meta_data.put("post_visit", String.valueOf(count_view));
                    p.meta = o_meta_data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                break;

            }
            // This runs whether or not a post was updated, and it rebinds every row so the visit
            // counts are read again.
            notifyDataSetChanged();
        }
    };
}
