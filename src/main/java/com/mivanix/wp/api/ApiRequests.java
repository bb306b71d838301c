/*
 * Builds the request URLs and form parameters the app uses to call its server, partly through
 * WordPress REST paths under /wp-json. Every URL starts from WpApplication.baseUrl passed through
 * ApiUtils.passThrough, and most then go through encodeUrl, so characters outside its allowed set
 * are percent-encoded. Each parameter builder serializes one JSONObject and returns it as a single
 * "in" name-value pair, so the server reads one JSON field per request. Login and comment
 * submission put their data in the query string instead, pre-encoding it so reserved characters
 * cannot split the query.
 */
package com.mivanix.wp.api;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {
    /**
     * Key under which userInfoParams nests the device info; the field is public and not final, so
     * reassigning it changes the JSON key sent.
     */
    public static String userInfoKey = "uinfo";

    public static String loginUrl(String username, String password) {
        JSONObject j = new JSONObject();
        try {
            j.put("username", username);
            j.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Credentials travel as JSON, Base64-encoded and then Uri.encode'd, so Base64's '+', '/',
        // '=' and the trailing newline that Base64.DEFAULT adds become percent escapes; encodeUrl
        // keeps '%', so these escapes are not encoded a second time.
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "/?valreria_login_web_view&api_key=" + Uri.encode(Base64.encodeToString(j.toString().getBytes(), Base64.DEFAULT));
        return ApiRequests.encodeUrl(url);
    }

    public static String logoutUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "/?valreria_logout_web_view";
        return ApiRequests.encodeUrl(url);
    }

    public static String likeUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "/wp-json/valreria/api/v1/post/like";
        return ApiRequests.encodeUrl(url);
    }

    /**
     * If ApiUtils.buildDeviceInfo throws, the exception is only printed and the pair carries the
     * empty object {}.
     */
    public static ArrayList<NameValuePair> userInfoParams(Context context) {
        JSONObject j = new JSONObject();
        try {
            j.put(userInfoKey, ApiUtils.buildDeviceInfo(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", j.toString()));
        return nameValuePairs;
    }

    public static ArrayList<NameValuePair> postListParams(JSONArray filter_tag, String filter_search, JSONArray filter_post_id, JSONArray filter_cat_id, String filter_slug, String sort_by, int page_number, int page_size) {
        JSONObject j = new JSONObject();
        JSONObject filter = new JSONObject();
        try {
            // filter_search must not be null, because the NullPointerException from
            // URLEncoder.encode is not caught here; spaces become '+', so "red car" is sent as
            // "red+car" inside the JSON.
            filter_search = URLEncoder.encode(filter_search, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // org.json's put removes the key for a null value, so a null filter array, slug or sort is
        // left out of the JSON.
        try {
            filter.put("tag", filter_tag);
            filter.put("search", filter_search);
            filter.put("post_id", filter_post_id);
            filter.put("cat_id", filter_cat_id);
            filter.put("slug", filter_slug);
            j.put("filter", filter);
            j.put("sort", sort_by);
            j.put("page", page_number);
            j.put("count", page_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("wpapi", "in<>" + j.toString());
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", j.toString()));
        return nameValuePairs;
    }

    /**
     * For example, post 42 and like 1 give the single pair in={"post_id":42,"like":1}.
     */
    public static ArrayList<NameValuePair> likeParams(int post_id, int like) {
        JSONObject j = new JSONObject();
        try {
            j.put("post_id", post_id);
            j.put("like", like);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", j.toString()));
        return nameValuePairs;
    }

    public static ArrayList<NameValuePair> postIdParams(int post_id) {
        JSONObject j = new JSONObject();
        try {
            j.put("post_id", post_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", j.toString()));
        return nameValuePairs;
    }

    /**
     * Uri.encode keeps letters, digits, its own unreserved marks and every character in except,
     * and percent-encodes the rest as UTF-8, so "?in={"a":1}" becomes "?in=%7B%22a%22:1%7D".
     * Because '%' is kept, escapes that are already present pass through unchanged.
     */
    public static String encodeUrl(String url) {
        String except = "@#&=*+-_.,:!?()/~'%";
        return Uri.encode(url, except);
    }

    public static String postsUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "?appost";
        return encodeUrl(url);
    }

    public static String catsUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "?cats";
    }

    public static String checkUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "?check";
        return encodeUrl(url);
    }

    public static String commentsUrl(int count, int lastcount, int postId) {
        // The JSON is concatenated raw, and encodeUrl escapes its braces and quotes: count 10,
        // lastcount 0 and post 5 give
        // "?gcomments&in=%7B%22Count%22:10,%22LastCount%22:0,%22Post_id%22:5%7D".
        String in = "{\"Count\":" + String.valueOf(count) + ",\"LastCount\":" + String.valueOf(lastcount) + ",\"Post_id\":" + String.valueOf(postId) + "}";
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "?gcomments&in=" + in;
        return encodeUrl(url);
    }

    public static String visitUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "/wp-json/valreria/api/v1/post/visit";
        return encodeUrl(url);
    }

    public static String postGetUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "/wp-json/valreria/api/v1/post/get";
        // Logs the URL and returns it without passing it through encodeUrl.
        Log.i("wpapi", "url<>" + url);
        return url;
    }

    public static String settingUrl() {
        String url = ApiUtils.passThrough(WpApplication.baseUrl) + "?setting";
        return ApiRequests.encodeUrl(url);
    }

    public static String submitCommentUrl(int post_id, String author_name, String email, String url, String comment, int comment_parent,
                                          int user_id, String comment_type, String comment_agent) {
        // JSONObject.quote wraps each string in quotes and escapes quotes, backslashes and control
        // characters, so free text such as a comment containing a quote cannot end its JSON string
        // early.
        String in = "{\"comment_post_id\":" + post_id + "," +
                "\"comment_author\":" + JSONObject.quote(author_name) + "," +
                "\"comment_author_email\":" + JSONObject.quote(email) + "," +
                "\"comment_author_url\":" + JSONObject.quote(url) + "," +
                "\"comment_content\":" + JSONObject.quote(comment) + "," +
                "\"comment_parent\":" + comment_parent + "," +
                "\"user_id\":" + user_id + "," +
                "\"comment_type\":" + JSONObject.quote(comment_type) + "," +
                "\"comment_agent\":" + JSONObject.quote(comment_agent) + "}";
        // Uri.encode escapes every reserved character in the JSON, including any '&', '=' or '?' a
        // comment may contain, so the whole object stays one "in" value; the outer encodeUrl
        // leaves those escapes intact because '%' is allowed.
        String requestUrl = ApiUtils.passThrough(WpApplication.baseUrl) + "?scomments&in=" + Uri.encode(in);
        return encodeUrl(requestUrl);
    }
}
