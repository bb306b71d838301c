/*
 * Builds a registration form at runtime from a field list fetched from the server, collects every
 * answer into one metadata object, checks it and posts it to the register endpoint. PrePare loads
 * the fields and the SMS settings, then hands each field to a widget builder. Each builder seeds
 * Obj_MetaUser with the field's default and attaches a listener that rewrites that key as the user
 * types, picks from a dialog, picks a map point or uploads a photo. The register button walks the
 * same list to check values and fill derived keys, then posts, first through a verification dialog
 * when SMS is on. After a successful register the credentials go into preferences and a login URL
 * is loaded in a web view, and that page's finish closes the screen.
 */
package com.valreria.register.Act;

import app.account.OrderInfo;
import app.account.RegisterField;
import app.account.SmsSettings;
import net.norsarix.ApiRequest;
import net.norsarix.ApiUrls;
import app.http.UrlRequestTask;
import prefs.PrefManager;
import sms.SmsReceiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.ApiUtils;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.WpApplication;
import com.mivanix.wp.custome.AsyncProgressDialog;
import com.mivanix.wp.custome.LocaleHelper;
import com.mivanix.wp.custome.PicChooseDialog;
import com.valreria.register.Act_Map;
import com.valreria.register.MultiSelectDialog;
import com.valreria.register.SingleSelectDialog;
import com.valreria.register.VerifyDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import im.delight.android.webview.AdvancedWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the dynamic register form; it implements AdvancedWebView.Listener so the
 * login page loaded after a successful register can end the screen from onPageFinished.
 */
public class Act_CoustomRegister extends AppCompatActivity implements AdvancedWebView.Listener {


    /**
     * Upload row whose image was last tapped; onActivityResult reads its tag to learn which field
     * a camera or gallery result is for, so only the most recent tap is served.
     */
    public View ViewUpload;
    /**
     * Set in FindView before any builder runs; the builders and ActionBar apply them to their
     * views without null checks.
     */
    Typeface TF,Iconfont;
    //Prepare List
    List<RegisterField> lst_frm = new ArrayList<>();
    /**
     * Request code for the camera capture started from an upload row.
     */
    public static final int TAKE_PHOTO_CODE_Camera = 1;
    /**
     * Request code for the gallery pick; the same value is also passed when opening Act_Map, while
     * map results are matched in onActivityResult by a result code equal to this constant.
     */
    public static final int TAKE_PHOTO_CODE_Gallery = 2;
    /**
     * Holds every answer keyed by field name; its whole metadata is what gets encoded and posted
     * on register, and it also supplies the stored login credentials.
     */
    OrderInfo Obj_MetaUser =new OrderInfo();
    /**
     * Address text box of each shown map field, keyed by field name, so a map result can write the
     * street name into the right row.
     */
    HashMap<String, EditText> mapAddressViews = new HashMap<>();
    /**
     * Last chosen point of each map field; a null entry means nothing chosen yet, and the picker
     * then opens at 0,0.
     */
    HashMap<String, LatLng> mapLocations = new HashMap<>();
    /**
     * Null until the form response is parsed; the register button ignores clicks while it is null.
     */
    SmsSettings settingsms;
    PrefManager pref;
    //VIEW
    ProgressBar pview;
    AppSettings getSetting;
    Button btn_register;
    ScrollView scroll;
    LinearLayout lnmain;
    //INTERNET
    AdvancedWebView webView;
    /**
     * Starts as this activity and is then replaced in onCreate by the context that LocaleHelper
     * returns; toasts and preference writes use that context.
     */
    Context context;
    /**
     * Inflates a custom action bar with a back item on one side and the register title on the
     * other. It needs getSetting, TF and Iconfont already set, which FindView does before calling
     * it; Color.parseColor throws if a colour setting is not a valid colour string.
     */
    private void ActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        @SuppressLint("InflateParams")
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        mActionBar.setCustomView(mCustomView);
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);//remove the toolbar's content insets
        TextView textTitle = mCustomView.findViewById(R.id.textView_title_actionbar);
        TextView textViewMenuRightIcon = mCustomView.findViewById(R.id.textview_menu_right_icon);
        TextView textViewMenuRightTitle = mCustomView.findViewById(R.id.textView_menu_right_title);

        textViewMenuRightTitle.setText(getResources().getString(R.string.back));
        textViewMenuRightTitle.setTypeface(TF);
        textViewMenuRightTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        textViewMenuRightIcon.setText(getResources().getString(R.string.material2_back));
        textViewMenuRightIcon.setTypeface(Iconfont);
        textViewMenuRightIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        LinearLayout linearLayoutRightNav = mCustomView.findViewById(R.id.linearLayout_right_icon);
        linearLayoutRightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole back row is clickable, not only the icon, and it goes through
                // onBackPressed so the slide animation runs.
                onBackPressed();
            }
        });

        TextView textViewMenuLeftIcon = mCustomView.findViewById(R.id.textview_menu_left_icon);
        TextView textViewMenuLeftTitle = mCustomView.findViewById(R.id.textView_menu_left_title);

        textViewMenuLeftTitle.setText(getResources().getString(R.string.register_title));
        textViewMenuLeftTitle.setTypeface(TF);
        textViewMenuLeftTitle.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        textViewMenuLeftIcon.setText(getResources().getString(R.string.material2_addperson));
        textViewMenuLeftIcon.setTypeface(Iconfont);
        textViewMenuLeftIcon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        textTitle.setText("عضویت");
        textTitle.setTypeface(TF);
        textTitle.setTextSize(15);
        // The centred title is hidden; the left-hand title item shows the screen name instead.
        textTitle.setVisibility(View.GONE);


        mCustomView.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));


        // The bar gets the same background as the custom view so any area the view does not cover
        // matches it.
        Drawable mDrawable_ac = new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        mActionBar.setBackgroundDrawable(mDrawable_ac);

    }
    /**
     * Encodes a bitmap as JPEG at quality 100 and returns it as Base64 text; Base64.DEFAULT breaks
     * long output into lines. Any exception, such as a null bitmap, is printed and yields an empty
     * string.
     */
    public static  String BitmapToString(Bitmap bitmap){
        try{

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
            byte [] b=baos.toByteArray();
            return Base64.encodeToString(b, Base64.DEFAULT);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }
    /**
     * Reads the fonts, builds the action bar, binds the layout views and prepares the web view;
     * Listener, PrePare and SetSetting all rely on the views set here, so it runs first in
     * onCreate.
     */
    private void FindView() {
        TF = getSetting.getFontTypeface();
        Iconfont=  Typeface.createFromAsset(getAssets(),"font/material2.ttf");
        ActionBar();
        lnmain = findViewById(R.id.coustomregister_lnmain);
        pview = findViewById(R.id.coustomregister_pview);
        // The progress bar stays visible until the form request succeeds and PrePare hides it.
        pview.setVisibility(View.VISIBLE);
        btn_register = findViewById(R.id.coustomregister_btn);
        btn_register.setTypeface(TF);
        scroll = findViewById(R.id.scroll);
        // Created in code and never added to the layout here; it only serves to load the login URL
        // after registration and to report when that page finishes.
        webView = new AdvancedWebView(Act_CoustomRegister.this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so the login page loaded here can run its scripts and
        // keep page state.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        //add web view listener
        webView.setListener(Act_CoustomRegister.this, this);
    }

    /**
     * Scales the bitmap so its longer side equals maxSize and keeps the aspect ratio, also
     * enlarging small images. For 4000x3000 the ratio is 1.333, so width becomes 700 and height
     * 525; for 3000x4000 the ratio is 0.75, so height becomes 700 and width 525; a square takes
     * the else branch and becomes 700x700.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    /**
     * Wires the register button: check every field, fill derived keys, then post the metadata
     * either directly or after SMS verification.
     */
    private void Listener() {

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means the form has not loaded or its parse failed before the SMS settings
                // were read, so there is nothing to submit yet.
                if (settingsms == null)
                    return;
                String data = null;
                for (RegisterField fr :lst_frm ) {
                    // Current answer for this field as stored in the metadata, whether it came
                    // from a default, typing or a dialog.
                    data = getMetaValue(fr.getName());
                    // A hidden email whose display flag is exactly "0" is filled with the current
                    // user_login value joined to the normalised base URL, replacing the "-1"
                    // placeholder PrePare stored for it; the login value is read at the moment
                    // this field is reached.
                    if (fr.getName().trim().equals("user_email") && fr.getDisplayRegister().trim().equals("0")){
                        Obj_MetaUser.removeMeta(fr.getName());
                        Obj_MetaUser.putMeta(fr.getName(),getMetaValue("user_login")+RegisterField.normalizeUrl(ApiUtils.passThrough(WpApplication.baseUrl)));
                    }

                    // Only fields shown on the form are mirrored and checked; hidden fields are
                    // posted with whatever value they were seeded with.
                    if (fr.getDisplayRegister().trim().equals("1")){//show user
                        //Change billing_first_name
                        if (fr.getName().trim().equals("first_name")){
                            // The billing name keys copy the plain first and last names so the
                            // billing record matches what was typed.
                            Obj_MetaUser.putMeta("billing_first_name",getMetaValue("first_name"));
                        }
                        //Change billing_last_name
                        if (fr.getName().trim().equals("last_name")){
                            Obj_MetaUser.putMeta("billing_last_name",getMetaValue("last_name"));
                        }
                        //Change Check IsEmpty , IsValid
                        if (data.equals("") && fr.getRequired().trim().equals("1")){
                            Toast.makeText(context, String.format("%s%s", fr.getTitle(), " نمی تواند خالی باشد."), Toast.LENGTH_SHORT).show();
                            return ;
                        }
                        // The resource text holds a "#" that is replaced by the failing field's
                        // title; it is reloaded for each field so each message starts from the
                        // unreplaced text.
                        String strAlarm_Meta_Invalid = getResources().getString(R.string.alarm_register_customer_invalid_meta);
                        // Format checks run only on non-empty values, so an optional field left
                        // blank passes; a required blank one was already caught above.
                        if (fr.getValidate().trim().equals(RegisterField.TYPE_EMAIL) &&!data.equals("")){
                            if (!RegisterField.isValidEmail(data)) {
                                strAlarm_Meta_Invalid = strAlarm_Meta_Invalid.replace("#", fr.getTitle());
                                Toast.makeText(context,strAlarm_Meta_Invalid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (fr.getValidate().trim().equals(RegisterField.TYPE_PHONE) &&!data.equals("")){
                            if (!RegisterField.isPhoneNumber(data)) {
                                strAlarm_Meta_Invalid = strAlarm_Meta_Invalid.replace("#", fr.getTitle());
                                Toast.makeText(context,strAlarm_Meta_Invalid, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                }if (settingsms.isSmsEnabled() == 1){
                    VerifyDialog dialog = new VerifyDialog(Act_CoustomRegister.this, new VerifyDialog.VerifyListener() {
                        @Override
                        public void onVerified() {
                            // Same register request as the direct branch, built only once
                            // verification succeeds.
                            UrlRequestTask task = new UrlRequestTask(Act_CoustomRegister.this, ApiUrls.getRegisterUrl(), "POST");
                            task.setParams(ApiUrls.buildEncodedParams(Obj_MetaUser.getMeta()));
                            task.setShowDialog(true);
                            task.listener = new UrlRequestTask.ResponseListener() {
                                @Override
                                public void onSuccess(Object tag, String result, int statusCode) {
                                    // Only a 200 response is parsed here; other codes reaching
                                    // onSuccess in this branch show nothing.
                                    if (statusCode == 200) {
                                        try {
                                            JSONObject jsonObject_main = new JSONObject(result);
                                            JSONObject result_login = jsonObject_main.getJSONObject("result");
                                            // On a true status the server's result object, the
                                            // login flag and the typed user_login and user_pass
                                            // are saved, then the login URL is loaded; the page
                                            // finishing later returns result 3 and closes the
                                            // screen. The server's msg is shown whether status is
                                            // true or false.
                                            if (result_login.getBoolean("status")) {
                                                pref.putString(context, "pref_infologin", result_login.toString());
                                                pref.putBoolean(context, "pref_islogin", true);
                                                pref.putString(context, "pref_passlogin", Obj_MetaUser.getMeta().getString("user_pass"));
                                                pref.putString(context, "pref_userlogin", Obj_MetaUser.getMeta().getString("user_login"));
                                                String url_login = ApiRequests.loginUrl(Obj_MetaUser.getMeta().getString("user_login")
                                                        , Obj_MetaUser.getMeta().getString("user_pass"));
                                                webView.loadUrl(url_login);
                                            }
                                            Toast.makeText(Act_CoustomRegister.this, result_login.getString("msg"), Toast.LENGTH_SHORT).show();
                                        } catch (Exception ex) {
                                            Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                            ex.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Object tag, Exception exception, int statusCode) {
                                    // A status of 1000 gets the connection-error message; any
                                    // other code is shown as a number in front of the
                                    // internet-error text.
                                    if (statusCode == 1000)
                                        Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                                }
                            };
                            task.execute();
                        }
                    }, Obj_MetaUser.getMetaString(settingsms.getField()));
                    dialog.show();
                }
                else {
                    // Without SMS verification the register request is posted at once, with a
                    // blocking progress dialog shown by the task.
                    UrlRequestTask task = new UrlRequestTask(Act_CoustomRegister.this, ApiUrls.getRegisterUrl(), "POST");
                    task.setParams(ApiUrls.buildEncodedParams(Obj_MetaUser.getMeta()));
                    task.setShowDialog(true);
                    task.listener = new UrlRequestTask.ResponseListener() {
                        @Override
                        public void onSuccess(Object tag, String result, int statusCode) {
                            if (statusCode == 200) {
                                try {
                                    JSONObject jsonObject_main = new JSONObject(result);
                                    JSONObject result_login = jsonObject_main.getJSONObject("result");
                                    if (result_login.getBoolean("status")) {
                                        pref.putString(context, "pref_infologin", result_login.toString());
                                        pref.putBoolean(context, "pref_islogin", true);
                                        pref.putString(context, "pref_passlogin", Obj_MetaUser.getMeta().getString("user_pass"));
                                        pref.putString(context, "pref_userlogin", Obj_MetaUser.getMeta().getString("user_login"));
                                        String url_login = ApiRequests.loginUrl(Obj_MetaUser.getMeta().getString("user_login")
                                                , Obj_MetaUser.getMeta().getString("user_pass"));
                                        webView.loadUrl(url_login);
                                    }
                                    Toast.makeText(Act_CoustomRegister.this, result_login.getString("msg"), Toast.LENGTH_SHORT).show();
                                } catch (Exception ex) {
                                    Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                    ex.printStackTrace();
                                }
                            }
                            else
                                Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onError(Object tag, Exception exception, int statusCode) {
                            if (statusCode == 1000)
                                Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

                        }
                    };
                    task.execute();
                }
            }
        });
    }
    /**
     * Fetches the form description and builds the screen from it. On success it hides the progress
     * bar, parses the register_form array into lst_frm and the SMS settings from the same body,
     * then routes each field to a builder by name first and type second.
     */
    private void PrePare() {
        ApiRequest formRequest = new ApiRequest(context, ApiUrls.getRegisterFormUrl(), false);
        formRequest.setCallback(new ApiRequest.ApiRequestListener() {
            @Override
            public void onSuccess(String result, int code) {
                pview.setVisibility(View.GONE);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // If the body or the array fails to parse, lst_frm keeps its previous value,
                    // the empty initial list on first load, and settingsms stays null, so no rows
                    // are drawn and the button does nothing.
                    lst_frm = RegisterField.parseList(jsonObject.getJSONArray("register_form"));
                    settingsms = new SmsSettings(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) +"\n"+getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }

                //Draw UI
                for (RegisterField fr :lst_frm ) {
                    try {
                        // billing_country never gets a widget: it is stored with the server
                        // default, or with "IR" when that default is blank after trimming.
                        if (fr.getName().trim().equals("billing_country")){
                            if (!fr.getDefaultValue().trim().equals("")){
                                Obj_MetaUser.putMeta(fr.getName(),fr.getDefaultValue());
                            }else {
                                Obj_MetaUser.putMeta(fr.getName(),"IR");
                            }
                        }
                        else if (fr.getName().trim().equals("billing_state")){

                            if (!fr.getDefaultValue().trim().equals("")){
                                Obj_MetaUser.putMeta(fr.getName(),fr.getDefaultValue());
                            }else {
                                AddView_TextView(fr);
                            }

                        }else if (fr.getName().trim().equals("user_email")){

                            // An email not marked for display is stored as "-1" and gets no
                            // widget; the submit handler replaces it only when the display flag is
                            // exactly "0".
                            if (!fr.getDisplayRegister().trim().equals("1")){
                                Obj_MetaUser.putMeta(fr.getName(),"-1");
                            }else {
                                AddView_EditSingleLine(fr);
                            }

                        }
                        else {
                            // Type names are matched exactly without trimming and must equal the
                            // server's spelling, including "chack_box"; a type matching none of
                            // these gets no widget and no metadata key here.
                            if (fr.getType().equals("text")){
                                AddView_EditSingleLine(fr);
                            }else if (fr.getType().equals("paragraph")){
                                AddView_EditMultiLine(fr);
                            }

                            else if (fr.getType().equals("radio_button")){
                                AddView_TextView(fr);
                            }
                            else if (fr.getType().equals("list")){
                                AddView_TextView(fr);
                            }
                            else if (fr.getType().equals("chack_box")){
                                AddView_TextView(fr);
                            }

                            else if (fr.getType().equals("map")){
                                AddView_Map(fr);
                            }else if (fr.getType().equals("file")){
                                AddView_Upload(fr);
                            }

                        }
                    }catch (Exception ex){

                    }




                }

                //Scroll to top
                Handler mHandler = new Handler();
                // The scroll to top is delayed by 100 ms so it runs after the rows just added have
                // been laid out, otherwise the view could stay where the last additions left it.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        scroll.fullScroll(View.FOCUS_UP);

                    }
                }, 100L);



            }

            @Override
            public void onError(Exception exception, int code) {
                // Failure to fetch the form leaves the progress bar showing and no rows drawn; the
                // message combines the internet-error and missing-plugin texts.
                Toast.makeText(context, getResources().getString(R.string.internet_error) +"\n"+getResources().getString(R.string.no_plugin_installed), Toast.LENGTH_SHORT).show();
            }

            // The dialog-based callbacks do nothing here; only onSuccess and onError act on this
            // request.
            @Override
            public void onSuccessWithDialog(String result, int code, AsyncProgressDialog progressDialog) {

            }

            @Override
            public void onErrorWithDialog(Exception exception, int code, AsyncProgressDialog progressDialog) {

            }
        });
        formRequest.execute();
    }
    /**
     * Gives the register button the action bar colours; it needs btn_register, so it runs after
     * FindView.
     */
    private void SetSetting() {
        btn_register.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        btn_register.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    }
    /**
     * Posts the field's current bitmap to the upload endpoint. On a true status the returned url
     * becomes the field's value and the passed view, the row's check mark, is shown again; on a
     * false status or an error the key stays removed, as onActivityResult cleared it before
     * calling here.
     */
    private void UploadImage(final RegisterField field , final View v) {
        UrlRequestTask task = new UrlRequestTask(Act_CoustomRegister.this, ApiUrls.getUploadUrl(), "POST");
        task.setParams(ApiUrls.buildImageParams(field.icon));
        task.setTag(v);
        task.setShowDialog(true);
        task.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String result, int statusCode) {
                Log.i("place", "result<>" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("status")) {
                        Obj_MetaUser.removeMeta(field.getName());
                        Obj_MetaUser.putMeta(field.getName(),json.getString("url"));
                        v.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object tag, Exception exception, int statusCode) {
                if (statusCode == 1000)
                    Toast.makeText(Act_CoustomRegister.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, String.format("%s %s", String.valueOf(statusCode), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();

            }
        };
        task.execute();
    }
    /**
     * Shortcut used by the submit handler so every check reads the same metadata the widgets
     * write.
     */
    private String getMetaValue(String key) {
        return Obj_MetaUser.getMetaString(key);
    }
    /**
     * Adds a multi-line text row. The default is stored before the display check, so hidden fields
     * still post it; for shown fields every edit replaces the key with the full text. The required
     * marker is only visual, the submit handler enforces it, and an inactive field is shown
     * disabled but still posts its default.
     */
    public void AddView_EditMultiLine(final RegisterField field) {

        Obj_MetaUser.putMeta(field.getName() ,field.getDefaultValue());

        if (!field.getDisplayRegister().trim().equals("1"))
            return;

        View v = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
        TextInputLayout txt_inp = v.findViewById(R.id.inp);


        txt_inp.setTypeface(TF);
        txt_inp.setHint(field.getTitle());

        EditText editText = v.findViewById(R.id.edt);
        editText.setTypeface(TF);

        final TextView txtreq = v.findViewById(R.id.txtreq);
        if (field.getRequired().equals("1")){
            txtreq.setVisibility(View.VISIBLE);
        }
        else {
            txtreq.setVisibility(View.GONE);
        }

        editText.setText(field.getDefaultValue());
        // The keyboard type comes from the field's validate setting, matching the email and phone
        // checks done on submit.
        editText.setInputType(RegisterField.getInputType(field.getValidate()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Obj_MetaUser.removeMeta(field.getName());
                Obj_MetaUser.putMeta(field.getName(),s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (field.getActive().trim().equals("1"))
            editText.setEnabled(true);
        else
            editText.setEnabled(false);

        lnmain.addView(v);
    }
    /**
     * Adds a single-line text row; it works the same way as the multi-line builder, differing only
     * in the layout inflated.
     */
    public void AddView_EditSingleLine(final RegisterField field) {
        Obj_MetaUser.putMeta(field.getName() ,field.getDefaultValue());

        if (!field.getDisplayRegister().trim().equals("1"))
            return;


        View v = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
        TextInputLayout txt_inp = v.findViewById(R.id.inp);


        txt_inp.setTypeface(TF);
        txt_inp.setHint(field.getTitle());

        EditText editText = v.findViewById(R.id.edt);
        editText.setTypeface(TF);

        final TextView txtreq = v.findViewById(R.id.txtreq);
        if (field.getRequired().equals("1")){
            txtreq.setVisibility(View.VISIBLE);
        }
        else {
            txtreq.setVisibility(View.GONE);
        }

        editText.setText(field.getDefaultValue());
        editText.setInputType(RegisterField.getInputType(field.getValidate()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Obj_MetaUser.removeMeta(field.getName());
                Obj_MetaUser.putMeta(field.getName(),s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (field.getActive().trim().equals("1"))
            editText.setEnabled(true);
        else
            editText.setEnabled(false);

        lnmain.addView(v);
    }
    /**
     * Adds a map row whose address box is read-only and filled from Act_Map. The value is seeded
     * before the display check, so a hidden map field posts its default and is never registered in
     * the two maps. An inactive field hides the picker button, so its value stays the default.
     */
    public void AddView_Map(final RegisterField field) {
        View v = getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout txt_inp = v.findViewById(R.id.lay_location_inp_map);

        txt_inp.setTypeface(TF);
        txt_inp.setHint(field.getTitle());

        EditText editText = v.findViewById(R.id.lay_location_edt_map);
        editText.setTypeface(TF);
        editText.setEnabled(false);

        // A default that is blank after trimming is stored as an empty string rather than the raw
        // whitespace.
        if (field.getDefaultValue().trim().equals("")){
            Obj_MetaUser.putMeta(field.getName() ,"");
        }else {
            Obj_MetaUser.putMeta(field.getName() ,field.getDefaultValue());
        }

        if (!field.getDisplayRegister().trim().equals("1"))
            return;
        final TextView txtreq = v.findViewById(R.id.txtreq_map);
        if (field.getRequired().equals("1")){
            txtreq.setVisibility(View.VISIBLE);
        }
        else {
            txtreq.setVisibility(View.GONE);
        }


        Button btn = v.findViewById(R.id.lay_location_btn_map);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));

        mapAddressViews.put(field.getName(),editText);
        // Starts with no point so the first tap opens the picker at 0,0; onActivityResult stores
        // the chosen point for later taps.
        mapLocations.put(field.getName(),null);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mapLocations.get(field.getName()) != null) {
                    // Reopens the picker at the last chosen point and passes the field name, which
                    // Act_Map must return as name_meta so the result finds this row.
                    startActivityForResult(new Intent(Act_CoustomRegister.this, Act_Map.class)
                            .putExtra("lat",mapLocations.get(field.getName()).latitude)
                            .putExtra("lng",mapLocations.get(field.getName()).longitude)
                            .putExtra("name_meta",field.getName())
                        , TAKE_PHOTO_CODE_Gallery);
                }
                else {
                    startActivityForResult(new Intent(Act_CoustomRegister.this, Act_Map.class)
                            .putExtra("lat",Double.valueOf(0))
                            .putExtra("lng",Double.valueOf(0))
                            .putExtra("name_meta",field.getName())
                        , TAKE_PHOTO_CODE_Gallery);
                }


            }
        });
        if (field.getActive().trim().equals("1"))
            btn.setVisibility(View.VISIBLE);
        else
            btn.setVisibility(View.GONE);

        lnmain.addView(v);
    }
    /**
     * Adds a tappable row for list, radio, check box and billing_state fields. The field object is
     * stored as the text view's tag so the shared click handler knows which field it serves; with
     * no default the title is shown as a placeholder and the value starts empty.
     */
    public void AddView_TextView(final RegisterField field) {
        View v = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_inp = v.findViewById(R.id.txt_value);

        txt_inp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);

        txt_inp.setTypeface(TF);
        txt_inp.setTextColor(Color.BLACK);

        txt_inp.setTag(field);

        if (field.getDefaultValue().trim().equals("")){
            txt_inp.setText(field.getTitle());
            Obj_MetaUser.putMeta(field.getName() ,"");
        }else {
            txt_inp.setText(field.getDefaultValue());
            Obj_MetaUser.putMeta(field.getName() ,field.getDefaultValue());
        }


        // The metadata is seeded above this check, so hidden pickers still post their default or
        // an empty value.
        if (!field.getDisplayRegister().trim().equals("1"))
            return;

        final TextView txtreq = v.findViewById(R.id.txtreq);
        if (field.getRequired().equals("1")){
            txtreq.setVisibility(View.VISIBLE);
        }
        else {
            txtreq.setVisibility(View.GONE);
        }

        if (field.getActive().trim().equals("1"))
            txt_inp.setEnabled(true);
        else
            txt_inp.setEnabled(false);


        txt_inp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RegisterField fr_click = (RegisterField) view.getTag();
                String type = fr_click.getType();
                // Check boxes open a multi-select dialog and lists or radio buttons a
                // single-select dialog, except billing_state, which opens nothing.
                switch (type) {
                    case "chack_box":
                        Dlg_ChackBox(fr_click,view);
                        break;
                    case "list":
                    case "radio_button":
                        if (!fr_click.getName().equals("billing_state")) {
                            Dlg_RadioButton(fr_click,view);
                        }
                        break;
                    // Every other type, billing_state included, opens no dialog.
                    default:
                        fr_click.getName().equals("billing_state");
                        break;
                }
            }
        });


        lnmain.addView(v);
    }
    /**
     * Adds a photo row; no metadata key is stored here, so the field only gets a value after an
     * upload succeeds. The image's tag points to the row and the row's tag to the field, which is
     * how onActivityResult later recovers the field from ViewUpload.
     */
    public void AddView_Upload(final RegisterField field) {
        View v = getLayoutInflater().inflate(R.layout.lay_upload, null);


        TextView btn = v.findViewById(R.id.btn);
        btn.setTypeface(TF);
        btn.setText(field.getTitle());

        CircleImageView img = v.findViewById(R.id.img);
        img.setBorderColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        img.setBorderWidth(3);

        if (!field.getDisplayRegister().trim().equals("1"))
            return;

        final TextView txtreq = v.findViewById(R.id.txtreq);
        if (field.getRequired().equals("1")){
            txtreq.setVisibility(View.VISIBLE);
        }
        else {
            txtreq.setVisibility(View.GONE);
        }

        v.setTag(field);
        img.setTag(v);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembers this row before launching a picker, since the activity result carries
                // no field name that onActivityResult reads.
                ViewUpload = (View) view.getTag();


                new PicChooseDialog(Act_CoustomRegister.this, new PicChooseDialog.PicChooseListener() {
                    @Override
                    public void onCamera() {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takePictureIntent.putExtra("frm_name",field.getName());
                        // With no camera app to handle the intent nothing is launched and no
                        // message is shown.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE_Camera);
                        }
                    }

                    @Override
                    public void onGallery() {
                        Intent pickPictureIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        pickPictureIntent.putExtra("frm_name",field.getName());
                        startActivityForResult(pickPictureIntent, TAKE_PHOTO_CODE_Gallery);
                    }
                }).show();
            }
        });


        lnmain.addView(v);
    }
    /**
     * Shows a multi-select dialog with options parsed from the field's values, passing the current
     * label as the current choice. Selecting "a" and "b" sets the label to "a,b" and stores the
     * JSON array ["a","b"]; an empty selection sets the label to the fixed prompt text and stores
     * an empty array.
     */
    public void Dlg_ChackBox(final RegisterField fr_click, final View view){
        MultiSelectDialog dialog = new MultiSelectDialog(Act_CoustomRegister.this
                , fr_click.getTitle(), "انتخاب", "انصراف"
                , RegisterField.parseStrings(fr_click.getValues()), new MultiSelectDialog.MultiSelectListener() {
            @Override
            public void onSelected(List<String> selected) {
                String str_txt = "";
                JSONArray json_arr = new JSONArray();
                for (String str :selected) {
                    str_txt+=str+",";
                    json_arr.put(str);
                }

                Obj_MetaUser.removeMeta(fr_click.getName());

                if (str_txt.length() > 0){
                    // Drops the trailing comma left by the join loop, so "a,b," becomes "a,b".
                    str_txt = str_txt.substring(0, str_txt.length() - 1);
                    ((TextView)view).setText(str_txt);}
                else
                    ((TextView)view).setText("انتخاب");
                Obj_MetaUser.putMeta(fr_click.getName(),json_arr);
            }
            @Override
            public void onCancelled() {

            }
        }, ((TextView)view).getText().toString());
        dialog.show(getFragmentManager(), null);
    }
    /**
     * Shows a single-select dialog with the field's options; an empty choice puts the title back
     * as the label, and the choice, empty or not, replaces the stored value.
     */
    public void Dlg_RadioButton(final RegisterField fr_click, final View view){
        SingleSelectDialog dialog = new SingleSelectDialog(Act_CoustomRegister.this
                , fr_click.getTitle(), "انتخاب", "انصراف"
                , RegisterField.parseStrings(fr_click.getValues()), new SingleSelectDialog.SingleSelectListener() {
            @Override
            public void onSelected(String selected) {
                if (selected.equals("")) {
                    ((TextView)view).setText(fr_click.getTitle());
                }
                else
                    ((TextView)view).setText(selected);

                Obj_MetaUser.removeMeta(fr_click.getName());
                Obj_MetaUser.putMeta(fr_click.getName(),selected);
            }
            @Override
            public void onCancelled() {

            }
        }, ((TextView)view).getText().toString());
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Routes results: map results are matched first by a result code equal to
     * TAKE_PHOTO_CODE_Gallery whatever the request code, then camera and gallery results by
     * request code with RESULT_OK; a cancelled pick matches none of these branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == TAKE_PHOTO_CODE_Gallery){//Map
            mapAddressViews.get(data.getExtras().getString("name_meta")).setText(String.valueOf(data.getExtras().getString("name_street")));
            mapLocations.put(data.getExtras().getString("name_meta"),new LatLng(data.getExtras().getDouble("lat"),data.getExtras().getDouble("lng")));
            Obj_MetaUser.removeMeta(data.getExtras().getString("name_meta"));
            // Stores the point as text "lat , lng", so lat 1.5 and lng 2.25 become "1.5 , 2.25",
            // and keeps the LatLng so the next tap reopens the picker there.
            Obj_MetaUser.putMeta(data.getExtras().getString("name_meta") , String.format("%s , %s",String.valueOf(data.getExtras().getDouble("lat"))
                    , String.valueOf(data.getExtras().getDouble("lng"))));

        }else if (requestCode == TAKE_PHOTO_CODE_Camera && resultCode == RESULT_OK) {//Camera
            // The previous value is removed first, so until the new upload succeeds the field has
            // no value to post.
            RegisterField field = (RegisterField) ViewUpload.getTag();
            Obj_MetaUser.removeMeta(field.getName());
            if (data != null && data.getExtras() != null) {
                // Without an output URI the camera returns a small bitmap in the "data" extra; if
                // that extra is absent, field.icon keeps any earlier photo and that one is
                // uploaded again.
                field.icon = (Bitmap) data.getExtras().get("data");
            }
            if (field.icon == null)
                return;
            // The image is scaled so its longer side is 700 pixels before preview and upload, and
            // the check mark stays hidden until UploadImage reports success.
            field.icon = getResizedBitmap(field.icon, 700);
            ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(field.icon);
            ViewUpload.findViewById(R.id.img_cheake).setVisibility(View.GONE);
            UploadImage(field ,ViewUpload.findViewById(R.id.img_cheake));
        }else if (requestCode == TAKE_PHOTO_CODE_Gallery && resultCode == RESULT_OK) {//Gallery
            Uri selectedImage = data.getData();
            RegisterField field = (RegisterField) ViewUpload.getTag();
            Obj_MetaUser.removeMeta(field.getName());
            try {
                // An IOException leaves field.icon unchanged, so a first failed load returns
                // early, while a row with an earlier photo re-uploads that one.
                field.icon = MediaStore.Images.Media.getBitmap(Act_CoustomRegister.this.getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (field.icon == null)
                return;
            field.icon = getResizedBitmap(field.icon, 700);
            ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(field.icon);
            ViewUpload.findViewById(R.id.img_cheake).setVisibility(View.GONE);
            UploadImage(field ,ViewUpload.findViewById(R.id.img_cheake));

        }
    }

    /**
     * Adds the slide-out animation to every exit, including the one triggered after the login page
     * finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Sets up the screen in a fixed order: locale context and settings first, since the colours
     * and fonts come from them, then the layout, then FindView before Listener, PrePare and
     * SetSetting, which all use the views it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SmsReceiver mSMSreceiver = new SmsReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Listens for the SMS_RECEIVED broadcast while this activity runs.
        registerReceiver(mSMSreceiver, mIntentFilter);
        context = this;
        LocaleHelper localeHelper = new LocaleHelper(context);
        // Later calls use the context that LocaleHelper returns, so text and settings follow the
        // chosen locale.
        context = localeHelper.applyLocale();
        getSetting = new AppSettings(context);
        // Status bar colour and layout direction are set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }

        setContentView(R.layout.act_coustomregister);
       pref = new PrefManager();
        FindView();
        Listener();
        PrePare();
        SetSetting();
    }
    //WebView
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    /**
     * The web view loads a page only after a successful register, so a finished page means login
     * ran: the screen returns result code 3 with its starting intent and closes.
     */
    @Override
    public void onPageFinished(String url) {

        setResult(3,getIntent());
        onBackPressed();
    }

    /**
     * A login page error does nothing, so the screen stays open after the register message has
     * been shown.
     */
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    /**
     * Downloads and external page requests from the login page are ignored.
     */
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
