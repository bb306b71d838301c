/*
 * Shows a list of Post2 items in a RecyclerView with the list_post_five row layout: thumbnail,
 * title, date, comment count and optional like and visit counts. The constructor fills static
 * context, settings and fonts, and each new viewholder reads them while styling its views, so an
 * adapter must be built before any row is inflated. onBindViewHolder fills one row from the list,
 * and a row whose 1-based position is a multiple of the configured interval also gets a native ad
 * banner. A broadcast receiver, handed over when the adapter is attached, writes new visit counts
 * into the posts' meta JSON and rebinds the list.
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

public class AdpPost_five extends RecyclerView.Adapter<AdpPost_five.viewholder> {
    /**
     * Held by reference, not copied: the receiver edits posts' meta in place and getItemCount
     * reads this list's size.
     */
    private List<Post2> lst;
    /**
     * Static, so shared by every instance of this adapter; each constructor call overwrites these
     * values and the static viewholder reads them.
     */
    static Context context;
    static AppSettings getSetting;
    static Typeface FontApp, Iconfont;
    View.OnClickListener onClick;

    /**
     * Sets up the ad container of one row, and only when ad slot 3 is enabled. The row gets a
     * freshly loaded banner if its 1-based position divides evenly by the interval, and an
     * emptied, GONE container otherwise.
     */
    private void setTapsell(int pos,ViewGroup ln_ads_view){

        AdConfig adConfig = new AdConfig(context);
        if(adConfig.isEnabled(3)){
            // With an interval of 5, positions 4, 9 and 14 (rows 5, 10 and 15) give (pos+1)%5 == 0
            // and show a banner.
            if((pos+1)%adConfig.getInterval(3) == 0){
                TapsellADBannerNative ad= new TapsellADBannerNative(context,3);
                ad.loadAd();
                // Clearing first keeps a recycled row from holding a banner from an earlier bind
                // next to the new one.
                ln_ads_view.removeAllViews();
                ln_ads_view.addView(ad);
                ln_ads_view.setVisibility(View.VISIBLE);
            } else {
                ln_ads_view.removeAllViews();
                ln_ads_view.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Updates the visit count of one post when a broadcast carrying post_id and count_view
     * arrives.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Bundle.getInt reads a missing extra as 0.
            int postId = intent.getExtras().getInt("post_id");
            int count_view = intent.getExtras().getInt("count_view");
            for (Post2 post:lst) {
                if (post.getId() ==postId){
                    try {
                        // meta holds the post's metadata as a JSON object string, and the count is
                        // stored back as a string, so count_view 42 becomes "post_visit":"42".
                        JSONObject jsn = new JSONObject(post.meta);
                        jsn.remove("post_visit");
                        jsn.put("post_visit",String.valueOf(count_view));
                        post.meta = jsn.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If this post's meta is not valid JSON, the loop goes on to the remaining
                        // posts instead of stopping.
                        continue;
                    }
                    // Stops at the first post whose update succeeded.
                    break;
                }
            }
            // Rebinds every row, whether or not a post matched, so a changed count reaches its
            // visit view.
            notifyDataSetChanged();
        }
    };



    /**
     * Looks up the row views once and applies the colors, fonts and date visibility from the
     * shared static settings. Because it is static, it sees only the adapter's static fields.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostCommentsCount, PostDate, PostTitle,CountView,Countlike,sep2,CommentLogo;
        AppCompatImageView img, ImgView,ImgLike;
        LinearLayout background,ln_footer,ln_ads,sep;

        viewholder(View itemView) {
            super(itemView);

            PostDate = (TextView) itemView.findViewById(R.id.list_post_five_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_five_title);
            PostCommentsCount = (TextView) itemView.findViewById(R.id.list_post_five_comment);
            img = (AppCompatImageView) itemView.findViewById(R.id.list_post_five_img);
            background = (LinearLayout) itemView.findViewById(R.id.list_post_five);
            CommentLogo = (TextView) itemView.findViewById(R.id.list_post_five_comment_logo);
            ln_footer=itemView.findViewById(R.id.ln_footer);
            ln_ads=itemView.findViewById(R.id.ln_ads);


            /**
             * Set Color
             */
            background.setBackgroundColor(Color.parseColor(getSetting.getListSelectedBackgroundColor()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getListSelectedTextColor()));
            CommentLogo.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));

            /**
             *  Set Type Font
             */

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            CommentLogo.setTypeface(Iconfont);

            /**
             * Set Show Date
             */
            if (getSetting.isPostDateShown()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the date's space in the row, so the layout does not shift when
                // dates are turned off.
                PostDate.setVisibility(View.INVISIBLE);
            }


            CountView = (TextView) itemView.findViewById(R.id.view);
            CountView.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            CountView.setTypeface(FontApp);
            Countlike = (TextView) itemView.findViewById(R.id.like);
            Countlike.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            Countlike.setTypeface(FontApp);

            ImgLike = (AppCompatImageView) itemView.findViewById(R.id.imgLike);
            ImgLike.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));
            ImgView = (AppCompatImageView) itemView.findViewById(R.id.imgView);
            ImgView.setColorFilter(Color.parseColor(getSetting.getListFooterTextColor()));
            sep = (LinearLayout) itemView.findViewById(R.id.seprater);
            sep.setBackgroundColor(Color.parseColor(getSetting.getListFooterTextColor()));
            sep2 = (TextView) itemView.findViewById(R.id.sep2);
            sep2.setBackgroundColor(Color.parseColor(getSetting.getListFooterTextColor()));

        }
    }

    /**
     * Construct
     *
     * @param con
     * @param data
     */
    public AdpPost_five(Context con, List<Post2> data, View.OnClickListener onClick) {
        this.onClick = onClick;
        this.lst = data;
        // These are static fields, so earlier adapters of this class and their holders now use
        // this context and these settings too.
        context = con;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        // The icon font draws the comment logo, which onBindViewHolder sets from a glyph string
        // resource.
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public AdpPost_five.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, because RecyclerView attaches the row
        // itself.
        return new AdpPost_five.viewholder(LayoutInflater.from(context).inflate(R.layout.list_post_five, parent, false));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes the visit receiver, with the RecyclerView, to Adp_Main_Post.receiveVisits.
        Adp_Main_Post.receiveVisits(recyclerView, broadcast);
    }

    @Override
    public void onBindViewHolder(AdpPost_five.viewholder holder, final int position) {
        /**
         * Set Type Comment Show
         */
        if (lst.get(position).getCommentStatus().equals("open")) {
            // Open comments show the count; any other status hides it but keeps its space.
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            /**
             * Comment closed
             */
            holder.PostCommentsCount.setVisibility(View.INVISIBLE);
        }

        holder.PostDate.setText(getSetting.formatByType(lst.get(position).getDate()));
        /**
         * Set Image View
         */
        String url = HtmlUtils.getPostThumbnail(lst.get(position));
        // A blank or whitespace-only thumbnail falls back to the default image from the settings.
        if (url.trim().equals("")) {
            url = getSetting.getDefaultImageUrl();
        }
        // Made visible again on every bind, because a recycled row may have had its image hidden.
        holder.img.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context).load(Post2.toImageUrl(url)).into(holder.img);
        } catch (Exception e) {
            // If the Picasso request throws, the row drops the image instead of failing the bind.
            holder.img.setVisibility(View.GONE);
        }

        /**
         * Set Text
         */
        holder.PostTitle.setText(lst.get(position).getTitle());
        holder.CommentLogo.setText(context.getResources().getString(R.string.fa_comment_o));
        /**
         * Set Comment Count
         */
        if (lst.get(position).getCommentCount() > 0) {
            // A positive count is shown as a number; zero or less shows the noCommentCount string.
            holder.PostCommentsCount.setText(String.valueOf(lst.get(position).getCommentCount()));
        } else {
            holder.PostCommentsCount.setText(R.string.noCommentCount);
        }
        /**
         * Is Show Comment Count
         */
        if (getSetting.isCommentsShown()) {
            // This setting is applied after the comment-status check above, so on every bind it
            // decides the final visibility of both the count and its logo.
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
            holder.CommentLogo.setVisibility(View.VISIBLE);
        } else {
            holder.PostCommentsCount.setVisibility(View.GONE);
            holder.CommentLogo.setVisibility(View.GONE);
        }

        /**
         * if show_post_visit or show post like
         */
        if(getSetting.getPostVisitMeta().equals("") && getSetting.getPostLikeMeta().equals("")){
            // The footer with the like and visit counts disappears only when both meta settings
            // are empty.
            holder.ln_footer.setVisibility(View.GONE);
        } else {
            holder.ln_footer.setVisibility(View.VISIBLE);
        }


        if (!getSetting.getPostLikeMeta().equals("")){
            holder.ImgLike.setVisibility(View.VISIBLE);
            holder.Countlike.setVisibility(View.VISIBLE);
            // The like count comes from the post's post_like meta value, shown only when a like
            // meta setting is configured.
            holder.Countlike.setText(String.valueOf(lst.get(position).getMetaValue("post_like")));
        }else {
            holder.ImgLike.setVisibility(View.GONE);
            holder.Countlike.setVisibility(View.GONE);
        }


        if (!getSetting.getPostVisitMeta().equals("")){
            holder.CountView.setVisibility(View.VISIBLE);
            holder.ImgView.setVisibility(View.VISIBLE);
            lst.get(position).showVisitCount(context, lst.get(position), holder.CountView);
        }else {
            holder.CountView.setVisibility(View.GONE);
            holder.ImgView.setVisibility(View.GONE);
        }



        /**
         * Set HashTag for find Post
         */
        holder.background.setTag(lst.get(position));
        /**
         * Action to item widget
         */
        holder.background.setOnClickListener(onClick);
        // Runs on every bind, so a recycled row's ad container always matches its current
        // position.
        setTapsell(position,holder.ln_ads);
    }


}
