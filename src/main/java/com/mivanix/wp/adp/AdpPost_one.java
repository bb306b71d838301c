/*
 * Lists Post2 items with the list_post_one row layout: a header with the title, an HTML excerpt, a
 * thumbnail, and a footer with the date, comment count and optional like and visit counts. The
 * constructor stores context, settings and fonts in static fields that the static viewholder reads
 * while styling each inflated row, so construction must come first. Each bind fills a row from the
 * list and shows a native ad banner on rows at multiples of the configured interval. A broadcast
 * receiver, handed over on attach, writes a post's new visit count into its meta JSON and rebinds
 * the list.
 */
package com.mivanix.wp.adp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class AdpPost_one extends RecyclerView.Adapter<AdpPost_one.viewholder> {
    /**
     * Held by reference; getItemCount reads its size, and the receiver changes its posts' meta in
     * place.
     */
    private List<Post2> lst;
    /**
     * Static, so shared by all instances of this adapter and overwritten by each constructor call;
     * the static viewholder depends on these.
     */
    static Context context;
    static AppSettings getSetting;
    static Typeface FontApp, Iconfont;
    View.OnClickListener onClick;


    /**
     * Only when ad slot 3 is enabled, this shows a freshly loaded banner on rows whose 1-based
     * position is a multiple of the interval and an emptied, GONE container on the others. With an
     * interval of 4, positions 3, 7 and 11 get banners.
     */
    private void setTapsell(int pos, ViewGroup ln_ads_view){

        AdConfig adConfig = new AdConfig(context);
        if(adConfig.isEnabled(3)){
            if((pos+1)%adConfig.getInterval(3) == 0){
                TapsellADBannerNative ad= new TapsellADBannerNative(context,3);
                ad.loadAd();
                // Clearing first stops a recycled row from keeping a banner from an earlier
                // position.
                ln_ads_view.removeAllViews();
                ln_ads_view.addView(ad);
                ln_ads_view.setVisibility(View.VISIBLE);
            } else {
                // Rows between ad slots drop any banner they held before being recycled.
                ln_ads_view.removeAllViews();
                ln_ads_view.setVisibility(View.GONE);
            }
        }
    }




    /**
     * Applies a visit-count broadcast to the matching post and redraws the list so its visit view
     * picks up the new number.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Bundle.getInt gives 0 for a missing extra.
            int postId = intent.getExtras().getInt("post_id");
            int count_view = intent.getExtras().getInt("count_view");
            for (Post2 post:lst) {
                if (post.getId() ==postId){
                    try {
                        JSONObject jsn = new JSONObject(post.meta);
                        jsn.remove("post_visit");
                        jsn.put("post_visit",String.valueOf(count_view));
                        // The count is stored as a string inside the meta JSON, so count_view 15
                        // becomes "post_visit":"15".
                        post.meta = jsn.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A post whose meta does not parse is skipped, and the search goes on
                        // through the rest of the list.
                        continue;
                    }
                    // Only the first successfully updated post with this id is changed.
                    break;
                }
            }
            // Rebinds all rows even when no post matched.
            notifyDataSetChanged();
        }
    };



    /**
     * Binds the row's views once and colors and fonts them from the shared static settings, so
     * binding sets only content and visibility.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostCommentsCount, PostDate, PostTitle,CountView,Countlike,txt_content;
        LinearLayout HeaderList, FooterList,ln,ln_ads;
        ImageView img_content;
        AppCompatImageView ImgView,ImgLike;
        LinearLayout background;

        viewholder(View itemView) {
            super(itemView);
            HeaderList = (LinearLayout) itemView.findViewById(R.id.list_post_one_header);
            PostDate = (TextView) itemView.findViewById(R.id.list_post_one_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_one_title);
            FooterList = (LinearLayout) itemView.findViewById(R.id.list_post_one_footer);
            PostCommentsCount = (TextView) itemView.findViewById(R.id.list_post_one_comment);
            img_content = (ImageView) itemView.findViewById(R.id.list_post_one_img);
            background = (LinearLayout) itemView.findViewById(R.id.background_list_post_one);
            txt_content = (TextView) itemView.findViewById(R.id.lst_post_one_txt_content);

           /**
             * Set Color
             */
            background.setBackgroundColor(Color.parseColor(getSetting.getListSelectedBackgroundColor()));
            txt_content.setTextColor(Color.parseColor(getSetting.getListSelectedTextColor()));
            // The header and footer take their own background colors from the settings, separate
            // from the row background.
            HeaderList.setBackgroundColor(Color.parseColor(getSetting.getListHeaderBackgroundColor()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));
            FooterList.setBackgroundColor(Color.parseColor(getSetting.getListFooterBackgroundColor()));
            PostCommentsCount.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));


            /**
             * Set Show Date
             */
            if (getSetting.isPostDateShown()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the date's space, so the footer layout stays the same when dates
                // are off.
                PostDate.setVisibility(View.INVISIBLE);
            }
            /**
             *  Set Type Font
             */

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCommentsCount.setTypeface(FontApp);
            txt_content.setTypeface(FontApp);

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
            // ln wraps the like and visit views; onBindViewHolder hides it when neither meta
            // setting is configured.
            ln =itemView.findViewById(R.id.ln);
            ln_ads=itemView.findViewById(R.id.ln_ads);




        }
    }

    /**
     * Construct
     *
     * @param con
     * @param data
     */
    public AdpPost_one(Context con, List<Post2> data, View.OnClickListener onClick) {
        this.onClick = onClick;
        this.lst = data;
        // Writing the static fields makes this context and these settings apply to every existing
        // instance of this adapter and its holders.
        context = con;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        return new viewholder(LayoutInflater.from(context).inflate(R.layout.list_post_one, parent, false));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hands the visit receiver and the RecyclerView to Adp_Main_Post.receiveVisits.
        Adp_Main_Post.receiveVisits(recyclerView, broadcast);
    }

    @Override
    public void onBindViewHolder(AdpPost_one.viewholder holder, final int position) {
        /**
         * Set Type Comment Show
         */
        if (lst.get(position).getCommentStatus().equals("open")) {
            // Open comments show the count; any other status hides it and keeps its space.
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            /**
             * Comment closed
             */
            holder.PostCommentsCount.setVisibility(View.INVISIBLE);
        }
        // The settings format the post date according to their configured type.
        holder.PostDate.setText(getSetting.formatByType(lst.get(position).getDate()));

        String excerpt = HtmlUtils.getExcerpt(lst.get(position));
        // The excerpt is parsed as HTML, so tags in it render as styled text rather than as
        // markup.
        holder.txt_content.setText(Html.fromHtml(excerpt));
        /**
         * Set Image View
         */
        String url = HtmlUtils.getPostThumbnail(lst.get(position));
        // A blank or whitespace-only thumbnail is replaced with the default image URL from the
        // settings.
        if (url.trim().equals("")) {
            url = getSetting.getDefaultImageUrl();
        }
        // Shown again on each bind, since a recycled row may carry a hidden image from an earlier
        // failure.
        holder.img_content.setVisibility(View.VISIBLE);
        try {
            Picasso.with(context).load(Post2.toImageUrl(url)).into(holder.img_content);
        } catch (Exception e) {
            // If the Picasso request throws, the image is hidden and the rest of the row still
            // binds.
            holder.img_content.setVisibility(View.GONE);
        }
        /**
         * Set Text
         */
        holder.PostTitle.setText(lst.get(position).getTitle());
        /**
         * Set Comment Count
         */
        if (lst.get(position).getCommentCount() > 0) {
            // A positive count follows the comments string resource and a colon, so 3 comments
            // show that string followed by ": 3"; zero or less shows noCommentCount instead.
            holder.PostCommentsCount.setText(context.getResources().getString(R.string.comments) + ": " + lst.get(position).getCommentCount());
        } else {
            holder.PostCommentsCount.setText(R.string.noCommentCount);
        }
        /**
         * Is Show Comment Count
         */
        if (getSetting.isCommentsShown()) {
            // Applied after the comment-status check, so this setting gives the count's final
            // visibility on every bind.
            holder.PostCommentsCount.setVisibility(View.VISIBLE);
        } else {
            holder.PostCommentsCount.setVisibility(View.GONE);
        }


        /**
         * if show_post_visit or show post like
         */
        if(getSetting.getPostVisitMeta().equals("") && getSetting.getPostLikeMeta().equals("")){
            // The like and visit group is hidden only when both meta settings are empty.
            holder.ln.setVisibility(View.GONE);
        } else {
            holder.ln.setVisibility(View.VISIBLE);
        }

        if (!getSetting.getPostLikeMeta().equals("")){
            holder.ImgLike.setVisibility(View.VISIBLE);
            holder.Countlike.setVisibility(View.VISIBLE);
            // The like count is read from the post's post_like meta value.
            holder.Countlike.setText(String.valueOf(lst.get(position).getMetaValue("post_like")));
        }else {
            holder.ImgLike.setVisibility(View.GONE);
            holder.Countlike.setVisibility(View.GONE);
        }


        if (!getSetting.getPostVisitMeta().equals("")){
            holder.CountView.setVisibility(View.VISIBLE);
            holder.ImgView.setVisibility(View.VISIBLE);
            // The post's showVisitCount gets the context, the post itself and the CountView to
            // fill.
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
        // Runs last, so a recycled row's ad container always matches the position just bound.
        setTapsell(position,holder.ln_ads);

    }


}
