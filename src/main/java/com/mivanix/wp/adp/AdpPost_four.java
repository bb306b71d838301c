/*
 * Lists Post2 items with the list_post_four row layout: date, title, excerpt, thumbnail and a
 * comma-joined category line read from the local post database. The constructor sets static
 * context, settings and fonts that the viewholder constructor reads, so an adapter must be built
 * before its rows are inflated. Each bind fills one row from the list and places a native ad
 * banner on rows at multiples of the configured interval. A broadcast receiver, handed over on
 * attach, rewrites a post's post_visit meta and rebinds the list.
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
import data.PostDatabase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpPost_four extends RecyclerView.Adapter<AdpPost_four.viewholder> {
    /**
     * Held by reference; the receiver edits the posts in it in place.
     */
    private List<Post2> lst;
    static Context context;
    static AppSettings getSetting;
    static Typeface FontApp, Iconfont;
    View.OnClickListener onClick;
    /**
     * On a broadcast with post_id and count_view, rewrites post_visit in the first matching post's
     * meta JSON as a string, so count_view 7 becomes "post_visit":"7", then rebinds every row. A
     * post whose meta does not parse is skipped and the search goes on.
     */
    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int postId = intent.getExtras().getInt("post_id");
            int count_view = intent.getExtras().getInt("count_view");
            for (Post2 post:lst) {
                if (post.getId() ==postId){
                    try {
                        JSONObject jsn = new JSONObject(post.meta);
                        jsn.remove("post_visit");
                        jsn.put("post_visit",String.valueOf(count_view));
                        post.meta = jsn.toString();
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



    /**
     * Finds the row views and styles them once from the static settings and fonts, so every later
     * bind reuses those colors.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView PostDate, PostTitle, PostCategory, PostContent;
        AppCompatImageView img_content;
        LinearLayout background,ln_ads;

        viewholder(View itemView) {
            super(itemView);

            PostDate = (TextView) itemView.findViewById(R.id.list_post_four_date);
            PostTitle = (TextView) itemView.findViewById(R.id.list_post_four_title);
            PostCategory = (TextView) itemView.findViewById(R.id.list_post_four_cat);
            img_content = (AppCompatImageView) itemView.findViewById(R.id.list_post_four_img);
            PostContent = (TextView) itemView.findViewById(R.id.list_post_four_content);
            background = (LinearLayout) itemView.findViewById(R.id.list_post_four_background);
            ln_ads=itemView.findViewById(R.id.ln_ads);


            /**
             * Set Color
             */
            background.setBackgroundColor(Color.parseColor(getSetting.getListSelectedBackgroundColor()));
            PostTitle.setTextColor(Color.parseColor(getSetting.getListSelectedTextColor()));
            PostContent.setTextColor(Color.parseColor(getSetting.getListFooterTextColor()));
            PostCategory.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));
            PostDate.setTextColor(Color.parseColor(getSetting.getListHeaderTextColor()));

            /**
             *  Set Type Font
             */

            PostTitle.setTypeface(FontApp);
            PostDate.setTypeface(FontApp);
            PostCategory.setTypeface(FontApp);
            PostContent.setTypeface(FontApp);

            /**
             * Set Show Date
             */
            if (getSetting.isPostDateShown()) {
                PostDate.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the date's space in the row.
                PostDate.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Construct
     *
     * @param con
     * @param data
     */
    public AdpPost_four(Context con, List<Post2> data, View.OnClickListener onClick) {
        this.onClick = onClick;
        this.lst = data;
        // Static fields, so the most recently built adapter's context and settings apply to all
        // instances and holders of this class.
        context = con;
        getSetting = new AppSettings(context);
        FontApp = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewholder(LayoutInflater.from(context).inflate(R.layout.list_post_four, parent, false));
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hands the visit receiver and this RecyclerView to Adp_Main_Post.receiveVisits.
        Adp_Main_Post.receiveVisits(recyclerView, broadcast);
    }

    @Override
    public void onBindViewHolder(AdpPost_four.viewholder holder, final int position) {
        holder.PostDate.setText(getSetting.formatByType(lst.get(position).getDate()));

        String excerpt = HtmlUtils.getExcerpt(lst.get(position));
        // An empty excerpt removes the text view from the layout; otherwise it is shown again,
        // which a recycled row needs.
        if (excerpt.equals("")) {
            holder.PostContent.setVisibility(View.GONE);
        } else {
            holder.PostContent.setVisibility(View.VISIBLE);
            holder.PostContent.setText(excerpt);
        }

        /**
         * Set Image View
         */
        String url = HtmlUtils.getPostThumbnail(lst.get(position));
        // A blank thumbnail URL falls back to the default image from the settings.
        if (url.trim().equals("")) {
            url = getSetting.getDefaultImageUrl();
        }
        // Reset to visible because a recycled row may have had its image hidden by an earlier
        // failure.
        holder.img_content.setVisibility(View.VISIBLE);

        try {
            Picasso.with(context).load(Post2.toImageUrl(url)).into(holder.img_content);
        } catch (Exception e) {
            // If the Picasso request throws, the image is hidden rather than the bind aborted.
            holder.img_content.setVisibility(View.GONE);
        }
        /**
         * Set Text
         */
        holder.PostTitle.setText(lst.get(position).getTitle());
        // getCategory hides the view when there are no categories, so a recycled row is shown again
        // first.
        holder.PostCategory.setVisibility(View.VISIBLE);
        holder.PostCategory.setText(getCategory(lst.get(position).getId(), context, holder.PostCategory));
        /**
         * Set HashTag for find Post
         */
        holder.background.setTag(lst.get(position));
        /**
         * Action to item widget
         */
        holder.background.setOnClickListener(onClick);
        // Ad placement depends only on the row position; see setTapsell below.
        setTapsell(position,holder.ln_ads);
    }

    /**
     * Get Categorie List Item
     * @param postCategoris id passed to the category lookup
     * @return String List Category
     */
    private String getCategory(int postCategoris, Context con, TextView v) {
        // Opens the database for this one lookup and closes it right after, on each bind.
        PostDatabase db = new PostDatabase(con);
        String s = "";
        db.open();
        List<String> lstCat = db.getCategoryNames(postCategoris);
        db.close();

            // With no categories the view is hidden but keeps its space, and an empty string is
            // returned.
            if (lstCat.size() == 0) {
                v.setVisibility(View.INVISIBLE);
                } else {
                // Joins the names with commas and no spaces, leaving out the comma after the last
                // one: ["News", "Sport", "Tech"] gives "News,Sport,Tech".
                for(int i = 0; i < lstCat.size(); ++i) {
                    s += lstCat.get(i);
                    if (i < lstCat.size() - 1) {
                        s += ",";
                        }
                }

            }
        return s;
    }
    /**
     * When ad slot 3 is enabled, a row whose 1-based position is a multiple of the interval gets a
     * new banner and any other row gets an emptied, GONE container. With an interval of 3,
     * positions 2, 5 and 8 show ads.
     */
    private void setTapsell(int pos, ViewGroup ln_ads_view){

        AdConfig adConfig = new AdConfig(context);
        if(adConfig.isEnabled(3)){
            if((pos+1)%adConfig.getInterval(3) == 0){
                TapsellADBannerNative ad= new TapsellADBannerNative(context,3);
                ad.loadAd();
                // Clearing first keeps a recycled row from showing an old banner beside the new
                // one.
                ln_ads_view.removeAllViews();
                ln_ads_view.addView(ad);
                ln_ads_view.setVisibility(View.VISIBLE);
            } else {
                ln_ads_view.removeAllViews();
                ln_ads_view.setVisibility(View.GONE);
            }
        }
    }

}
