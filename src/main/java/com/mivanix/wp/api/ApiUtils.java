/*
 * Static helpers that turn the site's JSON responses into lists of app model objects (posts,
 * settings, banners, downloads, categories, comments and post-list items), plus small string
 * utilities and a device-information builder. Most list parsers follow one pattern: they start
 * from an empty list and return it for sentinel bodies such as "null" or "0". They then append one
 * object per array entry, and on a parse error they show the error_parsjson toast and return the
 * entries read before the failure. parseDownloads and parseResult instead throw JSONException to
 * the caller. parsePostList uses parseIntList for category ids, and parsePosts and parsePostList
 * pass image paths through encodeUrl.
 */
package com.mivanix.wp.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivanix.wp.R;
import com.valreria.download.MetaField;

import database.Setting;
import mainpage.Banner2;
import data.Category;
import f1.Comment;
import data.Post;
import data.Post2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {

    /**
     * "result" is read with getString and then parsed, so both {"result":"1"} and {"result":1}
     * give 1. A non-numeric value throws NumberFormatException, which is unchecked and not
     * declared.
     */
    public static int parseResult(String json) throws JSONException {
        JSONObject objectJson = new JSONObject(json);
        return Integer.parseInt(objectJson.getString("result"));
    }

    /**
     * Uppercases the first letter at the start and after each whitespace; characters before that
     * letter are kept, so "1abc def" becomes "1Abc Def". Other letters keep their case, and null
     * or empty input is returned unchanged.
     */
    private static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) return text;
        char[] arr = text.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Percent-encodes everything except letters, digits, Uri.encode's unreserved marks and the
     * listed characters. Because '%' and '/' are kept, existing escapes and path separators pass
     * through, e.g. "img/a b.jpg" becomes "img/a%20b.jpg".
     */
    public static String encodeUrl(String url) {
        String except = "@#&=*+-_.,:!?()/~'%";
        return Uri.encode(url, except);
    }

    @SuppressLint("MissingPermission")
    public static JSONObject buildDeviceInfo(final Context context) {

        String d_name = "";
        String os = "android";
        String osver = "";
        String imei = "";
        String appid = "";
        String appver = "";
        AppSettings appSettings = new AppSettings(context);
        try {
            if (appSettings.isStatEnabled()) {
                d_name = getDeviceName();
                osver = android.os.Build.VERSION.RELEASE;
                TelephonyManager telephonyManager = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE));
                imei = telephonyManager.getDeviceId();

                PackageInfo pinfo = null;
                try {
                    pinfo = context.getPackageManager().getPackageInfo(
                            context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // When the package lookup above failed, pinfo is still null, this line throws, and
                // the outer catch leaves appver and appid empty.
                appver = String.valueOf(pinfo.versionCode);
                appid = pinfo.packageName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("d_name", d_name);
            object.put("os", os);
            object.put("osver", osver);
            object.put("imei", imei);
            object.put("appid", appid);
            object.put("appver", appver);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * The body must be a JSON object with an optional "appost" array. The literal text "null", or
     * a missing or null "appost", gives an empty list.
     */
    public static List<Post> parsePosts(Context context, String json) {

        List<Post> list = new ArrayList<Post>();
        try {
            if(json.equals("null")){
                return list;
            }
            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = new JSONArray();
            if(!objectJson.isNull("appost"))
                jsonArray =  objectJson.getJSONArray("appost");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // post_id arrives as a string; a non-numeric id throws NumberFormatException,
                // which this method does not catch.
                int id = Integer.parseInt(jsonObj.getString("post_id"));
                // Entries with post_id -1 carry only "Title" plus the shared order, menu, type,
                // metadata, icon and login fields. They are built with blank author, date, content
                // and picture, zero comments and status "close".
                if (id == -1) {
                    String postQuestion = jsonObj.getString("Title");
                    list.add(new Post(id, "", "", "",
                            postQuestion, 0, "close", "",
                            jsonObj.getInt("order_post"), jsonObj.getInt("Menu"),jsonObj.getInt("Type"),
                            jsonObj.getString("Metadata"),jsonObj.getString("icon")
                            ,jsonObj.getInt("required_login")));
                } else {
                    String postPic = "";
                    // The picture is kept only when it is neither the text "null" nor empty;
                    // otherwise "" goes to encodeUrl, which has nothing to encode in it.
                    if (!jsonObj.getString("Post_pic").equals("null")
                            && !jsonObj.getString("Post_pic").equals("")
                            && jsonObj.getString("Post_pic") != null

                    )
                        postPic = jsonObj.getString("Post_pic");

                    list.add(new Post(id, jsonObj.getString("Post_author"),
                            jsonObj.getString("Post_date"),
                            jsonObj.getString("Post_content"), jsonObj.getString("Post_title"), jsonObj.getInt("Comment_count"), jsonObj.getString("Comment_status"), encodeUrl(postPic),
                            jsonObj.getInt("order_post"),jsonObj.getInt("Menu"),jsonObj.getInt("Type"),
                            jsonObj.getString("Metadata"),jsonObj.getString("icon")
                            ,jsonObj.getInt("required_login")));
                }

            }

        } catch (JSONException e) {
            // Entries read before the bad one stay in the returned list.
            Toast.makeText(context,
                    context.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    /**
     * Expects an "app_set" array of name/value objects, and each becomes a Setting with 0 as its
     * third argument. A missing array or key shows the toast and returns what was read.
     */
    public static List<Setting> parseAppSettings (Context context, String json){
        List<Setting> list = new ArrayList<>();
        try {
            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = objectJson.getJSONArray("app_set");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String name = jsonObj.getString("name");
                String value = jsonObj.getString("value");

                list.add(new Setting(name, value, 0));

            }

        } catch (JSONException e) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    /**
     * A body of "0" means no banners. Each "banner4" entry's position is parsed from its "type"
     * string, so type "3" gives position 3. A non-numeric type is caught together with JSON
     * errors, shows the toast and ends the loop.
     */
    public static List<Banner2> parseBanners(Context context, String json) {

        List<Banner2> list = new ArrayList<Banner2>();
        try {
            if (json.equals("0")) {
                return list;
            }
            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = objectJson.getJSONArray("banner4");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String title = jsonObj.getString("title");
                String type = jsonObj.getString("type");
                String value = jsonObj.getString("value");
                int position = Integer.parseInt(jsonObj.getString("type"));
                String pic = jsonObj.getString("pic");
                list.add(new Banner2(title, type, position, value, pic, 0));

            }

        } catch (JSONException | NumberFormatException e) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    /**
     * The body here is a top-level JSON array, and errors propagate: any missing key throws
     * JSONException and nothing is returned. The keys come from MetaField's constants.
     */
    public static List<MetaField> parseDownloads(String json) throws JSONException {
        List<MetaField> downloads = new ArrayList<>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObj = array.getJSONObject(i);
            MetaField download = new MetaField(
                    jsonObj.getString(MetaField.KEY_VALUE),
                    jsonObj.getString(MetaField.KEY_LABEL),
                    jsonObj.getString(MetaField.KEY_META_KEY),
                    jsonObj.getString(MetaField.KEY_META_TYPE),
                    jsonObj.getString(MetaField.KEY_DISPLAY_TYPE));
            downloads.add(download);
        }
        return downloads;
    }

    /**
     * Same sentinel and null handling as parsePosts, for a "cats" array. term_id, parent and count
     * may be JSON numbers or numeric strings, since org.json's getInt accepts both.
     */
    public static List<Category> parseCategories(Context context, String json) {

        List<Category> list = new ArrayList<Category>();
        try {
            if(json.equals("null")){
                return list;
            }
            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = new JSONArray();
            if(!objectJson.isNull("cats"))
                jsonArray = objectJson.getJSONArray("cats");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);
                int cat_ID = jsonObj.getInt("term_id");
                String name = jsonObj.getString("name");
                int parent = jsonObj.getInt("parent");
                int count = jsonObj.getInt("count");
                String desc = jsonObj.getString("description");

                list.add(new Category(cat_ID, name, parent, count, desc));

            }

        } catch (JSONException e) {

            Toast.makeText(
                    context,
                    context.getResources().getString(
                            R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    /**
     * Every comment gets the caller's post_id rather than one from the response. Ids and parents
     * arrive as strings and are parsed, and a non-numeric one throws NumberFormatException out of
     * this method.
     */
    public static List<Comment> parseComments(Context context, String json,
                                              int post_id) {

        List<Comment> list = new ArrayList<Comment>();
        try {

            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = objectJson.getJSONArray("comments");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);
                int id = Integer.parseInt(jsonObj.getString("Comment_id"));
                String author = jsonObj.getString("Comment_author");

                String date = jsonObj.getString("Comment_date");
                String content = jsonObj.getString("Comment_content");
                int parent = Integer.parseInt(jsonObj
                        .getString("Comment_parent"));

                list.add(new Comment(id, post_id, author, date, content,
                        parent));

            }

        } catch (JSONException e) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    /**
     * When the model already begins with the manufacturer (case-sensitive), only the capitalized
     * model is returned, e.g. "Google" and "Google Pixel" give "Google Pixel". Otherwise the
     * capitalized manufacturer is prefixed to the raw model, e.g. "samsung" and "SM-G960F" give
     * "Samsung SM-G960F".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Turns commas into spaces, trims, collapses runs of spaces and parses each token: "3, 5,,7"
     * becomes "3  5  7", then "3 5 7", then [3, 5, 7]. A token that is not an integer stops
     * parsing and returns the numbers before it; an empty string yields an empty list.
     */
    public static List<Integer> parseIntList (String value){
        List<Integer> result = new ArrayList<Integer>();
        try {
            String[] numSplitStr = new String[]{","};
            for (int i = 0; i < numSplitStr.length; i++) {
                value = value.replace(numSplitStr[i], " ").trim();
            }
            // Each pass shortens every run of spaces, and the loop ends when no double space is
            // left.
            while (true) {
                if (value.contains("  ")) {

                    value = value.replace("  ", " ");

                } else {
                    break;
                }
            }
            String[] strArr = value.split(" ");

            for (int i = 0; i < strArr.length; i++) {
                int inp = Integer.parseInt(strArr[i].trim());

                result.add(inp);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Like parsePosts, but reads a "post" array into Post2 items, also accepts "0" as an empty
     * body, and keeps each entry's full JSON text on the item. The four optional fields are read
     * in separate try blocks so that a missing one does not drop the post. Link, custom fields and
     * post option fall back to "NO_LINK", "NO_CF" and "NO_PO"; a missing "cat" leaves the category
     * fields untouched.
     */
    public static List<Post2> parsePostList(Context context, String json) {
        List<Post2> list = new ArrayList<>();
        try {
            if(json.equals("0") || json.equals("null")){
                return list;
            }
            JSONObject objectJson = new JSONObject(json);
            JSONArray jsonArray = new JSONArray();
            if(!objectJson.isNull("post"))
                jsonArray =  objectJson.getJSONArray("post");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String postPic = "";
                if (!jsonObj.getString("Post_pic").equals("null")
                        && !jsonObj.getString("Post_pic").equals("")
                        && jsonObj.getString("Post_pic") != null

                )
                    postPic = jsonObj.getString("Post_pic");

                list.add(new Post2(jsonObj.getInt("id"), jsonObj.getString("Post_author"),
                        jsonObj.getString("Post_date"),
                        jsonObj.getString("Post_content"), jsonObj.getString("Post_title"),
                        jsonObj.getInt("Comment_count"), jsonObj.getString("Comment_status"), encodeUrl(postPic),
                        jsonObj.toString()));
                // list.get(i) addresses the item just added: exactly one item is appended per loop
                // pass, so list index and array index match.
                try {
                    list.get(i).category = jsonObj.getString("cat");
                    String strCat = jsonObj.getString("cat");
                    // The raw cat text is stored as it is. Ids are parsed only when it is not
                    // empty, "null" or "NULL", so "4,9" adds 4 and 9 to categoryIds.
                    if (!strCat.equals("")& !strCat.equals("null") & !strCat.equals("NULL") ){
                        list.get(i).categoryIds.addAll(parseIntList(strCat));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    list.get(i).link = jsonObj.getString("Post_link");
                }catch (Exception e){
                    list.get(i).link = "NO_LINK";
                }
                try{
                    list.get(i).customFields = (jsonObj.getString("Custom_fields"));
                }catch (Exception e){
                    list.get(i).customFields = "NO_CF";
                }
                try{
                    list.get(i).postOption = (jsonObj.getString("valreria_post_option"));
                }catch (Exception e){
                    list.get(i).postOption = "NO_PO";
                }
            }

        } catch (Exception e) {
            // Any exception here, not only a JSON error, ends parsing with the toast and returns
            // the items built so far.
            Toast.makeText(context,
                    context.getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
        }
        return list;
    }

    public static String passThrough (String value){
        return value;
    }
}
