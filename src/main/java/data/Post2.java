package data;

import android.content.Context;
import android.widget.TextView;

import com.mivanix.wp.api.ApiUtils;
import com.valreria.download.MetaField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A WordPress post from post/get. meta is the post's whole JSON as the site sent it, where the
 * like and visit counters (post_like, post_visit) are kept up to date.
 */
public class Post2 extends Post {

    /**
     * "{}" lets toJson give an empty object for a post built without JSON.
     */
    public String meta = "{}";
    public String category = "";
    public List<Integer> categoryIds = new ArrayList<>();
    /**
     * Each NO_ value marks that the site sent no value. fromJson keeps it when the key is absent.
     */
    public String link = "NO_LINK";
    public String customFields = "NO_CF";
    public String postOption = "NO_PO";

    public Post2() {
    }

    public Post2(int id, String author, String date, String content, String title, int commentCount,
                 String commentStatus, String pic, String json) {
        // The picture serves as both thumbnail and icon. The menu fields are zero or empty because
        // post/get items are not menu entries.
        super(id, author, date, content, title, commentCount, commentStatus, pic, 0, 0, 0, "", pic, 0);
        this.meta = json;
    }

    /** Reads back the JSON of {@link #toJson(Post2)}, that is a post/get item. */
    public static Post2 fromJson(String json) throws JSONException {
        // id is required, and getInt throws when it is missing. The raw text becomes meta, so
        // toJson gives back exactly what was read.
        JSONObject o = new JSONObject(json);
        Post2 p = new Post2(o.getInt("id"), o.optString("Post_author"), o.optString("Post_date"),
                o.optString("Post_content"), o.optString("Post_title"), o.optInt("Comment_count"),
                o.optString("Comment_status"), o.optString("Post_pic"), json);
        p.category = o.optString("cat");
        // An empty "cat" leaves categoryIds empty instead of being parsed.
        if (!p.category.isEmpty()) p.categoryIds.addAll(ApiUtils.parseIntList(p.category));
        p.link = o.optString("Post_link", p.link);
        p.customFields = o.optString("Custom_fields", p.customFields);
        p.postOption = o.optString("valreria_post_option", p.postOption);
        return p;
    }

    /** The posts of a JSON array of {@link #toJson(Post2)} items; none for "" or bad JSON. */
    public static List<Post2> fromJsonList(String json) {
        List<Post2> posts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // One bad item ends the loop. Posts before it are kept and the rest are dropped.
                posts.add(fromJson(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            // "" when nothing was stored yet
        }
        return posts;
    }

    public static JSONObject toJson(Post2 p) {
        try {
            // The result is built from meta alone, so changes to the other fields never show in
            // it.
            return new JSONObject(p.meta);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static JSONArray toJson(List<Post2> posts) {
        JSONArray array = new JSONArray();
        for (Post2 p : posts) {
            array.put(toJson(p));
        }
        return array;
    }

    /** An image address made safe to load (spaces and non-ASCII letters encoded). */
    public static String toImageUrl(String url) {
        return ApiUtils.encodeUrl(url);
    }

    /** A value of the post's JSON, null when it has none. */
    public Object getMetaValue(String key) {
        // meta is parsed again on every call.
        return toJson(this).opt(key);
    }

    /** The visit counter, -1 when the site sent none. */
    public int getVisitCount() {
        try {
            // For example, post_visit 12 or "12" gives 12. A missing key gives the text "null",
            // which becomes -1.
            return Integer.parseInt(String.valueOf(getMetaValue("post_visit")).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void showVisitCount(Context context, Post2 post, TextView target) {
        // A missing counter shows as 0.
        target.setText(String.valueOf(Math.max(post.getVisitCount(), 0)));
    }

    public String getLink() {
        return link;
    }

    /** What a download of one of the post's files keeps about the post: its JSON. */
    public String getPostInfo() {
        return toJson(this).toString();
    }

    /** The custom fields (Custom_fields) the post page shows; none when the site sent none. */
    public List<MetaField> getMetaFields() {
        try {
            return ApiUtils.parseDownloads(customFields);
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }
}
