/*
 * Builds the endpoint URLs and request bodies used by the app's account, registration, upload and
 * sale calls. Most URLs append a fixed path to ApiUtils.passThrough(WpApplication.baseUrl), while
 * getGoogleSignInUrl starts from the base_url preference instead. Query-style URLs put a
 * Uri-encoded JSON object in an in parameter and pass the whole string through
 * ApiRequests.encodeUrl. The build*Params methods wrap a single JSON string as the value of one
 * name-value pair in a list.
 */
package net.norsarix;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.WpApplication;
import com.valreria.register.Act.Act_CoustomRegister;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import prefs.PrefManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUrls {

    public static String uploadBase64Key = "valreria_upload_base64";
    /**
     * JSON key under which buildImageParams places the Base64 image text.
     */
    public static String baseKey = "base";


    public static String getBaseUrl(Context context) {
        // Returns an empty string when the base_url preference has never been stored.
        return PrefManager.getString(context, "base_url", "");


    }

    public static String getLoginRegisterFormUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/login_register_form";
    }

    public static String getRegisterFormUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/get_register_form";
    }


    public static String getMetaSaleSettingUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/meta_sale_setting";
    }

    public static String getMetaSalePayUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/meta_sale_pay";
    }

    public static String getMetaSaleUinfoUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/meta_sale_uinfo";
    }

    /**
     * A JSON error leaves in empty instead of throwing. For user name u1 the parameter value is
     * the Uri-encoded form of {"user_name":"u1"}.
     */
    public static String getForgetPassUrl(String userName) {
        JSONObject jsonObject = new JSONObject();
        String out = "";
        try {
            jsonObject.put("user_name", userName);
            out = jsonObject.toString();
        } catch (JSONException e) {
            out = "";
            e.printStackTrace();
        }

        return ApiRequests.encodeUrl(ApiUtils.passThrough(WpApplication.baseUrl) + "?hami_forget&in=" + Uri.encode(out));
    }

    /**
     * Follows the same pattern as getForgetPassUrl with three keys, so the old and new passwords
     * travel inside the query string.
     */
    public static String getChangePassUrl(String name, String pass, String new_pass) {
        JSONObject jsonObject = new JSONObject();
        String out = "";
        try {
            jsonObject.put("user_name", name);
            jsonObject.put("old_pass", pass);
            jsonObject.put("new_pass", new_pass);
            out = jsonObject.toString();
        } catch (JSONException e) {
            out = "";
            e.printStackTrace();
        }

        return ApiRequests.encodeUrl(ApiUtils.passThrough(WpApplication.baseUrl) + "?hami_changepass&in=" + Uri.encode(out));
    }

    /**
     * Returns the JSON text directly, without encoding, holding the keys gateway, username, type
     * and subscript_id.
     */
    public static String buildSubscriptParams(String gateway, String username, String type, String subscript) {
        JSONObject object = new JSONObject();
        try {

            object.put("gateway", gateway);
            object.put("username", username);
            object.put("type", type);
            object.put("subscript_id", subscript);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Like buildSubscriptParams, but carries post and meta_key in place of subscript_id.
     */
    public static String buildMetaParams(String gateway, String username, String type, String post, String meta_key) {
        JSONObject object = new JSONObject();
        try {

            object.put("gateway", gateway);
            object.put("username", username);
            object.put("type", type);
            object.put("post", post);
            object.put("meta_key", meta_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Unlike the other URLs, this one reads its base from preferences, so it needs a Context. If
     * base_url is unset it yields only the path /?woo2app_google_sign_in.
     */
    public static String getGoogleSignInUrl(Context context) {

        return getBaseUrl(context) + "/?woo2app_google_sign_in";


    }

    /**
     * Here the in parameter follows a path segment rather than the bare base URL. A JSON failure
     * still sends the object with whatever keys were added.
     */
    public static String getGeneratePasswordUrl(String mobile) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ApiRequests.encodeUrl(ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/generate_password?in=" + Uri.encode(jsonObject.toString()));
    }

    public static String getRegisterUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/register";
    }

    /**
     * شباهت زیاد با متد بالایی (getRegisterUrl)
     */
    public static String getRegisterSmsUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/register_sms";
    }


    public static String getUserEditUrl() {
        return ApiUtils.passThrough(WpApplication.baseUrl) + "/valreria/user_edit";
    }

    /**
     * The URL is logged and then rebuilt; both expressions produce the same string.
     */
    public static String getUploadUrl() {
        Log.i("place", "url<>" + ApiUtils.passThrough(WpApplication.baseUrl) + "" + uploadBase64Key);
        return ApiUtils.passThrough(WpApplication.baseUrl) + "" + uploadBase64Key;
    }


    /**
     * Produces a list with exactly one pair, whose value is the JSON text holding the mobile key.
     */
    public static ArrayList<NameValuePair> buildMobileParams(String mobile) {
        JSONObject object = null;
        try {

            object = new JSONObject();
            object.put("mobile", mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("", object.toString()));
        return nameValuePairs;
    }

    /**
     * Sends user_name and password as plain JSON text, without the URL encoding applied in
     * buildLoginEncodedParams.
     */
    public static ArrayList<NameValuePair> buildLoginParams(String user, String password) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_name", user);
            object.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("", object.toString()));
        return nameValuePairs;
    }

    public static ArrayList<NameValuePair> buildUsernameParams(String username) {

        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("", object.toString()));
        return nameValuePairs;

    }

    /**
     * Has the same single-pair shape as buildMobileParams, carrying the id_token value.
     */
    public static ArrayList<NameValuePair> buildIdTokenParams(String idToken) {
        JSONObject object = null;
        try {
            object = new JSONObject();

            object.put("id_token", idToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("", object.toString()));
        return nameValuePairs;
    }


    /**
     * Copies only String and JSONArray values, each replaced by its UTF-8 URL-encoded text;
     * numbers, booleans, nested objects and nulls are dropped. For example, {"a":"x y","n":1}
     * becomes {"a":"x+y"}. An array is encoded from its JSON text, so ["p"] becomes %5B%22p%22%5D.
     */
    public static ArrayList<NameValuePair> buildEncodedParams(JSONObject object) {
        JSONObject newObject = new JSONObject();

        try {
            String value = "";
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (object.get(key) instanceof String || object.get(key) instanceof JSONArray) {
                    try {
                        value = URLEncoder.encode(object.getString(key), "UTF-8");
                        newObject.put(key, value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("", newObject.toString()));
        return nameValuePairs;
    }

    /**
     * Encodes the object's values the same way as buildEncodedParams, then adds the user and
     * user_pass raw and unencoded. Those two entries overwrite any encoded keys with the same
     * names.
     */
    public static ArrayList<NameValuePair> buildLoginEncodedParams(String user, String pass, JSONObject object) {
        JSONObject newObject = new JSONObject();

        try {
            String value = "";
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (object.get(key) instanceof String || object.get(key) instanceof JSONArray) {
                    try {
                        value = URLEncoder.encode(object.getString(key), "UTF-8");
                        newObject.put(key, value);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            newObject.put("", user);
            newObject.put("user_pass", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("", newObject.toString()));
        return nameValuePairs;
    }

    /**
     * The bitmap is converted by Act_CoustomRegister.BitmapToString and stored under baseKey.
     * putOpt skips the key when that string is null, leaving the JSON text {}.
     */
    public static ArrayList<NameValuePair> buildImageParams(Bitmap bitmap) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            String mybase64 = Act_CoustomRegister.BitmapToString(bitmap);
            object.putOpt(baseKey, mybase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("", object.toString()));
        return nameValuePairs;
    }


}
