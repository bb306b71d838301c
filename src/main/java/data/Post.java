package data;

import android.content.Context;

import com.mivanix.wp.api.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A post as the site sends it. The ?appost "app posts" are the menu entries: menu is the drawer
 * (1 or 2), type what a tap opens, value (Metadata) its target, image the entry's icon, and
 * loginRequired hides the entry from logged-out users.
 */
public class Post {

    int id;
    String author = "";
    String date = "";
    String content = "";
    String title = "";
    int commentCount;
    String commentStatus = "";
    String thumbnail = "";
    /**
     * This is the menu position. PostDatabase.getAppPosts sorts on it.
     */
    int orderPost;
    int menu;
    int type;
    String value = "";
    String image = "";
    public int loginRequired;
    /** Text shown above the content in the post page. */
    public String style = "";

    public Post() {
    }

    public Post(int id, String author, String date, String content, String title, int commentCount,
                String commentStatus, String thumbnail, int orderPost, int menu, int type,
                String value, String image, int loginRequired) {
        this.id = id;
        this.author = author;
        this.date = date;
        this.content = content;
        this.title = title;
        this.commentCount = commentCount;
        this.commentStatus = commentStatus;
        this.thumbnail = thumbnail;
        this.orderPost = orderPost;
        this.menu = menu;
        this.type = type;
        this.value = value;
        this.image = image;
        this.loginRequired = loginRequired;
    }

    /** The ?appost item form of a post, as {@link #fromJson} reads it back. */
    public static JSONObject toJson(Post p) {
        JSONObject o = new JSONObject();
        try {
            // fromJson reads post_id back with getString and parseInt, so it is written as integer
            // text. A null string field is dropped by put, and fromJson then reads it as "".
            o.put("post_id", String.valueOf(p.id)).put("Post_author", p.author).put("Post_date", p.date)
                    .put("Post_content", p.content).put("Post_title", p.title)
                    .put("Comment_count", p.commentCount).put("Comment_status", p.commentStatus)
                    .put("Post_pic", p.thumbnail).put("order_post", p.orderPost).put("Menu", p.menu)
                    .put("Type", p.type).put("Metadata", p.value).put("icon", p.image)
                    .put("required_login", p.loginRequired);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static Post fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // post_id is the only required key. If it is missing or not an integer, this throws. Other
        // keys default to "" or 0.
        return new Post(Integer.parseInt(o.getString("post_id")), o.optString("Post_author"),
                o.optString("Post_date"), o.optString("Post_content"), o.optString("Post_title"),
                o.optInt("Comment_count"), o.optString("Comment_status"), o.optString("Post_pic"),
                o.optInt("order_post"), o.optInt("Menu"), o.optInt("Type"), o.optString("Metadata"),
                o.optString("icon"), o.optInt("required_login"));
    }

    static Date parseDate(String date) throws ParseException {
        // A new formatter is made on each call because SimpleDateFormat instances can't be shared
        // across threads. Locale.US keeps the digits Latin. Times are read in the device's time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
    }

    /** Calendar type 1: the Jalali date, 1402/05/09. A date the site did not format stays as it is. */
    public static String formatDateSlashed(String date) {
        try {
            return DateUtils.formatDateSlashed(parseDate(date));
        } catch (ParseException e) {
            // parse stops after the pattern, so trailing text is ignored. Only text that fails
            // from the start lands here.
            return date;
        }
    }

    /** Calendar type 2: weekday and Gregorian date in Persian words. */
    public static String formatPersianDate(String date) {
        try {
            return DateUtils.formatPersianDate(parseDate(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Calendar type 3: how long ago ("3 days ago"). */
    public static String formatTimeAgo(String date, Context context) {
        try {
            return DateUtils.getTimeAgo(parseDate(date), context);
        } catch (ParseException e) {
            return date;
        }
    }

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getMenu() {
        return menu;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImage() {
        return image;
    }
}
