/*
 * Builds an edit-profile form at runtime from a server field list, fills it from the stored login
 * JSON, and posts the edited values back to the server. onCreate parses the stored login into
 * obj_user. FindView sets up the views, Listener wires the submit button, and PrePare fetches the
 * form and adds one row per field. Each row seeds Obj_MetaUser with the stored value and rewrites
 * it on typing, dialog choice, map pick or image upload. Submit validates lst_frm against
 * Obj_MetaUser, then POSTs the whole map. ViewUpload, mapAddressViews and mapLocations carry row
 * state across activity results.
 */
package com.valreria.register.Act;

import app.account.OrderInfo;
import app.account.RegisterField;
import app.http.UrlRequestTask;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.AsyncProgressDialog;
import com.mivanix.wp.custome.LocaleHelper;
import com.mivanix.wp.custome.PicChooseDialog;
import com.valreria.register.MultiSelectDialog;
import com.valreria.register.SingleSelectDialog;
import prefs.PrefManager;
import net.norsarix.ApiRequest;
import net.norsarix.ApiUrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.wp.R;
import com.valreria.register.Act_Map;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_CoustomEdit extends AppCompatActivity {

    /**
     * Request code for the camera intent; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    public static final int TAKE_PHOTO_CODE_Camera = 1;
    /**
     * Request code for the gallery pick. AddView_Map also starts its map screen with request code
     * 2, so onActivityResult tells a map result apart by its result code instead.
     */
    public static final int TAKE_PHOTO_CODE_Gallery = 2;

    Context context;
    LinearLayout lnmain;
    /**
     * Text font from AppSettings. FindView sets it before any row or the action bar reads it.
     */
    Typeface TF;
    /**
     * Icon font loaded from the material2 asset, used for the action bar glyphs.
     */
    Typeface Iconfont;
    ScrollView scroll;

    /**
     * Progress indicator. It is visible from FindView until the form request succeeds.
     */
    ProgressBar pview;

    //list ایتم های فرم
    List<RegisterField> lst_frm = new ArrayList<>();

    //مدل اطلعات کاربر(user_update)
    OrderInfo Obj_MetaUser = new OrderInfo();

    //مدل اطلعات کاربر(user login)
    OrderInfo obj_user;

    //اطلاعات تنظیمات قالب
    AppSettings getSetting;

    //دکمه ثبت نام
    Button btn_register;

    //کلاس مرجع فایل ها
    PrefManager pref;

    /**
     * Address EditText of each map row, keyed by field name, so a map result can find its row.
     */
    HashMap<String, EditText> mapAddressViews = new HashMap<>();
    /**
     * Last known coordinates of each map row, keyed by field name. The value is null when the
     * stored value could not be parsed, and the map then opens at 0.0, 0.0.
     */
    HashMap<String, LatLng> mapLocations = new HashMap<>();
    /**
     * Row view of the upload field whose image was tapped last. It must be set before the camera
     * or gallery result arrives, because onActivityResult gets the RegisterField from its tag.
     */
    public View ViewUpload;

    /**
     * Order matters here: setContentView must run before FindView, and FindView must run before
     * Listener and PrePare, which use btn_register, pview, lnmain and TF.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        LocaleHelper mLocaleHelper = new LocaleHelper(context);
        // From here on, context is the locale-applied context. Toasts and AppSettings use it, so
        // texts follow the chosen language.
        context = mLocaleHelper.applyLocale();
        getSetting = new AppSettings(context);
        // setStatusBarColor and the system-bar flag only exist from API 21, so older devices keep
        // the default status bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            View decorView = this.getWindow().getDecorView();
            decorView.setLayoutDirection(mLocaleHelper.getLayoutDirection());
        }
        setContentView(R.layout.act_coustomregister);
        pref = new PrefManager();

        try {
            // The stored login JSON under "pref_infologin" supplies the current values for every
            // row. If it is missing or not valid JSON, the exception is only logged and obj_user
            // stays null.
            obj_user = new OrderInfo(new JSONObject(PrefManager.getString(Act_CoustomEdit.this, "pref_infologin", "")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FindView();
        Listener();
        PrePare();
        SetSetting();
    }

    /**
     * Replaces the default action bar title with a custom layout. The right side is a back
     * control, and the left side shows the edit-customer label with a person icon, all coloured
     * from AppSettings.
     */
    private void ActionBar() {
        //-------------------ActionBar----------------
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View mCustomView = mInflater.inflate(R.layout.actionbar_main, null);
        mActionBar.setCustomView(mCustomView);
        // After setCustomView, the custom view's parent is the support Toolbar. Zeroing its
        // content insets lets the custom layout span the full bar width.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        TextView title = mCustomView.findViewById(R.id.textView_title_actionbar);
        title.setText("عضویت");
        title.setTypeface(TF);
        title.setTextSize(15);
        // The title view is filled but hidden, so only the two side labels show.
        title.setVisibility(View.GONE);
        TextView right_icon = mCustomView.findViewById(R.id.textview_menu_right_icon);
        TextView right_titel = mCustomView.findViewById(R.id.textView_menu_right_title);
        right_titel.setText(getResources().getString(R.string.back));
        right_titel.setTypeface(TF);
        right_titel.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        right_icon.setText(getResources().getString(R.string.material2_back));
        right_icon.setTypeface(Iconfont);
        right_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout lnlay_right = mCustomView.findViewById(R.id.linearLayout_right_icon);
        lnlay_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's onBackPressed, so leaving by this control also plays
                // the slide animation.
                onBackPressed();
            }
        });
        TextView left_icon = mCustomView.findViewById(R.id.textview_menu_left_icon);
        TextView left_titel = mCustomView.findViewById(R.id.textView_menu_left_title);
        left_titel.setText(getResources().getString(R.string.editcustomer_title));
        left_titel.setTypeface(TF);
        left_titel.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        left_icon.setText(getResources().getString(R.string.material2_person));
        left_icon.setTypeface(Iconfont);
        left_icon.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        mCustomView.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));
    }

    private void ChangeValueInfoUser() {
        try {
            JSONObject mMeta = new JSONObject();
            JSONObject mCustomer = new JSONObject();

            JSONObject mInfoLogin = new JSONObject(PrefManager.getString(Act_CoustomEdit.this, "pref_infologin", ""));
            mCustomer = mInfoLogin.getJSONObject("customer");
            mMeta = mInfoLogin.getJSONObject("meta");
            Iterator<String> itr_user = Obj_MetaUser.getMeta().keys();
            while (itr_user.hasNext()) {
                String key = itr_user.next();
                Object value = Obj_MetaUser.getMeta().get(key);
                //عملیات جایگزینی بر روی فیلد های customer
                if (!mCustomer.isNull(key)) {
                    mCustomer.remove(key);
                    mCustomer.put(key, value);
                }
                //عملیات جایگزینی بر روی فیلد های meta
                if (!mMeta.isNull(key)) {
                    mMeta.remove(key);
                    mMeta.put(key, value);
                }
                if (key.equals("first_name")) {
                    mMeta.put("billing_first_name", value);
                }
                if (key.equals("last_name")) {
                    mMeta.put("billing_last_name", value);
                }
            }
            mInfoLogin.remove("customer");
            mInfoLogin.put("customer", mCustomer);
            mInfoLogin.remove("meta");
            mInfoLogin.put("meta", mMeta);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the pending value from Obj_MetaUser rather than obj_user, so validation sees what the
     * user has edited, not what was stored.
     */
    private String getMetaValue(String meta_key) {
        return Obj_MetaUser.getMetaString(meta_key);
    }

    private void FindView() {
        // TF and Iconfont are set before ActionBar() is called, because the action bar views apply
        // both fonts.
        TF = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        ActionBar();
        lnmain = findViewById(R.id.coustomregister_lnmain);
        btn_register = findViewById(R.id.coustomregister_btn);
        btn_register.setTypeface(TF);
        btn_register.setText("ویرایش اطلاعات");
        pview = findViewById(R.id.coustomregister_pview);
        // The spinner shows while the form definition loads. PrePare's success callback hides it.
        pview.setVisibility(View.VISIBLE);
        scroll=findViewById(R.id.scroll);
    }

    private void Listener() {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //اعتبارسنجی مقادیر
                for (RegisterField mField : lst_frm) {
                    // Each field's pending value is read once up front and used for the required
                    // and format checks below.
                    String mValue = getMetaValue(mField.getName());
                    // The account fields user_login, user_email and user_pass get no rows in
                    // PrePare, so they are skipped here too.
                    if (!mField.getName().trim().equals("user_login") && !mField.getName().trim().equals("user_email") && !mField.getName().trim().equals("user_pass")) {
                        // Only fields shown in the edit form are checked. Hidden fields keep their
                        // seeded stored values and are sent unchecked.
                        if (mField.getDisplayEdit().trim().equals("1")) {
                            // Copies first and last name into the billing keys before sending. For
                            // example, a first_name of "abc" also goes out as billing_first_name
                            // "abc".
                            if (mField.getName().trim().equals("first_name")) {
                                Obj_MetaUser.putMeta("billing_first_name", getMetaValue("first_name"));
                            }
                            if (mField.getName().trim().equals("last_name")) {
                                Obj_MetaUser.putMeta("billing_last_name", getMetaValue("last_name"));
                            }
                            // The first failing field stops the submit with a toast. Fields after
                            // it are not checked, and no request is sent.
                            if (mValue.equals("") && mField.getRequired().trim().equals("1")) {
                                //اگر فیلد خالی بود و ریکوئرد بود
                                Toast.makeText(context, String.format("%s%s", mField.getTitle(), " نمی تواند خالی باشد."), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The resource text has "#" as a placeholder. String.replace swaps
                            // every "#" for the field title.
                            String message_invalid = getResources().getString(R.string.alarm_register_customer_invalid_meta);
                            // Format checks run only on non-empty values, so an optional email or
                            // phone field left empty passes, and a required empty one was already
                            // stopped above.
                            if (mField.getValidate().trim().equals(RegisterField.TYPE_EMAIL)) {
                                if (!mValue.equals("") && !RegisterField.isValidEmail(mValue)) {
                                    //اگر نوع ایمیل بود
                                    message_invalid = message_invalid.replace("#", mField.getTitle());
                                    Toast.makeText(context, message_invalid, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            if (mField.getValidate().trim().equals(RegisterField.TYPE_PHONE)) {
                                if (!mValue.equals("") && !RegisterField.isPhoneNumber(mValue)) {
                                    //اگر نوع تلفن بود
                                    message_invalid = message_invalid.replace("#", mField.getTitle());
                                    Toast.makeText(context, message_invalid, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                //ارسال اطلاعات

                UrlRequestTask urlRequest = new UrlRequestTask(Act_CoustomEdit.this, ApiUrls.getUserEditUrl(), "POST");
                // Sends the customer id from obj_user, the password kept under "pref_passlogin",
                // and the whole meta map. The map also carries the values seeded for hidden text,
                // choice and map rows.
                urlRequest.setParams(ApiUrls.buildLoginEncodedParams(String.valueOf(obj_user.getCustomerId()), pref.getString(context, "pref_passlogin", ""), Obj_MetaUser.getMeta()));
                urlRequest.setShowDialog(Boolean.TRUE);
                urlRequest.listener = new UrlRequestTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object tag, String response, int code) {
                        // Only a 200 reply is parsed. Its "result" object must hold "msg" and
                        // "status", and any missing key or bad JSON lands in the catch as a
                        // parse-error toast.
                        if (code == 200) {
                            try {
                                JSONObject mRoot = new JSONObject(response);
                                JSONObject mResult = mRoot.getJSONObject("result");
                                Toast.makeText(Act_CoustomEdit.this, mResult.getString("msg"), Toast.LENGTH_SHORT).show();
                                // On success the whole result object replaces the stored login
                                // JSON, so later screens read the updated user. The screen then
                                // closes. On failure the message is shown and the form stays open.
                                if (mResult.getBoolean("status")) {
                                    pref.putString(context, "pref_infologin", mResult.toString());
                                    onBackPressed();
                                }
                            } catch (Exception e) {
                                Toast.makeText(Act_CoustomEdit.this, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {
                            //Server Error
                            Toast.makeText(context, String.format("%s %s", String.valueOf(code), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Object tag, Exception error, int code) {
                        // Code 1000 from UrlRequestTask is shown as a connection error. Any other
                        // code is shown with its number in front of the internet error text.
                        if (code == 1000) {
                            Toast.makeText(Act_CoustomEdit.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                        } else {
                            //Server Error
                            Toast.makeText(context, String.format("%s %s", String.valueOf(code), getResources().getString(R.string.internet_error)), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                urlRequest.execute();
            }
        });
    }

    /**
     * Fetches the form definition and builds the rows. The rows are appended to lnmain in the
     * order the server lists the fields.
     */
    private void PrePare() {
        ApiRequest formRequest = new ApiRequest(context, ApiUrls.getRegisterFormUrl(), false);
        formRequest.setCallback(new ApiRequest.ApiRequestListener() {
            @Override
            public void onSuccess(String response, int code) {
                // Hidden before parsing, so the spinner disappears even when the response cannot
                // be parsed.
                pview.setVisibility(View.GONE);
                try {
                    JSONObject mroot = new JSONObject(response);
                    // On a parse failure lst_frm keeps its earlier value, at first the empty list.
                    // Then no rows are added and submit has nothing to validate.
                    lst_frm = RegisterField.parseList(mroot.getJSONArray("register_form"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }

                // Each field type maps to one row builder. A type not listed here gets no row and
                // no seeded meta, so it is neither sent nor validated on its own.
                for (final RegisterField mData : lst_frm) {
                    try {
                        // These account fields are never shown on this edit form.
                        if (mData.getName().trim().equals("user_login") || mData.getName().trim().equals("user_email") || mData.getName().trim().equals("user_pass")) {
                            //اگر در سایت نام کاربر
                            continue;
                        }
                        if (mData.getType().equals("text")) {
                            AddView_EditSingleLine(mData);
                        } else if (mData.getType().equals("paragraph")) {
                            AddView_EditMultiLine(mData);
                        } else if (mData.getType().equals("radio_button")) {
                            // radio_button, list and chack_box all use the same tappable TextView
                            // row. Its click handler picks the dialog by type.
                            AddView_TextView(mData);
                        } else if (mData.getType().equals("list")) {
                            AddView_TextView(mData);
                        } else if (mData.getType().equals("chack_box")) {
                            AddView_TextView(mData);
                        } else if (mData.getType().equals("map")) {
                            AddView_Map(mData);
                        } else if (mData.getType().equals("file")) {
                            AddView_Upload(mData);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Delayed so it runs after the rows just added have been laid out, leaving the
                // form scrolled to its first field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_UP);
                    }
                },100);
            }

            @Override
            public void onError(Exception error, int code) {
                //Api Class -> onError
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.no_plugin_installed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessWithDialog(String response, int code, AsyncProgressDialog progressDialog) {

            }

            @Override
            public void onErrorWithDialog(Exception error, int code, AsyncProgressDialog progressDialog) {

            }
        });
        formRequest.execute();
    }

    /**
     * Colours the submit button like the action bar, from AppSettings.
     */
    private void SetSetting() {
        btn_register.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        btn_register.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    }

    public void AddView_EditSingleLine(final RegisterField mField) {
        // Seeded before the display check, so a field hidden from editing still sends its stored
        // value on submit.
        Obj_MetaUser.putMeta(mField.getName(), obj_user.getMetaString(mField.getName()));
        if (!mField.getDisplayEdit().trim().equals("1")) {
            return;
        }
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.lay_edittext_singleline, null);
        TextInputLayout inp = view.findViewById(R.id.inp);
        inp.setTypeface(TF);
        inp.setHint(mField.getTitle());
        EditText edit = view.findViewById(R.id.edt);
        edit.setTypeface(TF);
        TextView txtreq = view.findViewById(R.id.txtreq);
        if (mField.getRequired().equals("1")) {
            txtreq.setVisibility(View.VISIBLE);
        } else {
            txtreq.setVisibility(View.GONE);
        }
        // The stored value is set before the TextWatcher is added, so this initial text does not
        // fire onTextChanged. The meta was already seeded above.
        edit.setText(obj_user.getMetaString(mField.getName()));
        edit.setInputType(RegisterField.getInputType(mField.getValidate()));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores the full current text, so the meta always matches the box.
                // For example, typing "ab" leaves "ab", not just "b".
                Obj_MetaUser.removeMeta(mField.getName());
                Obj_MetaUser.putMeta(mField.getName(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An inactive field is shown but disabled. Its stored value is still sent and still
        // validated on submit.
        if (mField.getActive().trim().equals("1")) {
            edit.setEnabled(true);
        } else {
            edit.setEnabled(false);
        }
        lnmain.addView(view);
    }

    /**
     * Same flow as AddView_EditSingleLine (seed, hide check, prefill, watch, enable), using the
     * multi-line layout.
     */
    public void AddView_EditMultiLine(final RegisterField mField) {
        // Seeded before the display check so hidden fields still carry their stored value.
        Obj_MetaUser.putMeta(mField.getName(), obj_user.getMetaString(mField.getName()));
        if (!mField.getDisplayEdit().trim().equals("1")) {
            return;
        }
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.lay_edittext_multiline, null);
        TextInputLayout inp = view.findViewById(R.id.inp);
        inp.setTypeface(TF);
        inp.setHint(mField.getTitle());
        EditText edit = view.findViewById(R.id.edt);
        edit.setTypeface(TF);
        TextView txtreq = view.findViewById(R.id.txtreq);
        if (mField.getRequired().equals("1")) {
            txtreq.setVisibility(View.VISIBLE);
        } else {
            txtreq.setVisibility(View.GONE);
        }
        edit.setText(obj_user.getMetaString(mField.getName()));
        edit.setInputType(RegisterField.getInputType(mField.getValidate()));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change replaces the meta entry with the whole current text.
                Obj_MetaUser.removeMeta(mField.getName());
                Obj_MetaUser.putMeta(mField.getName(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (mField.getActive().trim().equals("1")) {
            edit.setEnabled(true);
        } else {
            edit.setEnabled(false);
        }
        lnmain.addView(view);
    }

    /**
     * Used for radio_button, list and chack_box fields.
     */
    public void AddView_TextView(final RegisterField mField) {
        // The field is kept as the view's tag, so the shared click handler can read it back from
        // the clicked view.
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.lay_textview, null);
        final TextView valueView = view.findViewById(R.id.txt_value);
        valueView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        valueView.setTypeface(TF);
        valueView.setTextColor(Color.BLACK);
        valueView.setTag(mField);
        //--------مقادیر پیشفرض
        if (obj_user.getMetaString(mField.getName()).trim().equals("")) {
            valueView.setText(mField.getTitle());
            Obj_MetaUser.putMeta(mField.getName(), "");
        } else {
            valueView.setText(obj_user.getMetaString(mField.getName()));
            Obj_MetaUser.putMeta(mField.getName(), obj_user.getMetaString(mField.getName()));
        }

        // Hidden fields return before the row is added, but their meta value was already seeded
        // above.
        if (!mField.getDisplayEdit().trim().equals("1")) {
            return;
        }

        TextView txtreq = view.findViewById(R.id.txtreq);
        if (mField.getRequired().equals("1")) {
            txtreq.setVisibility(View.VISIBLE);
        } else {
            txtreq.setVisibility(View.GONE);
        }

        // A disabled TextView does not deliver clicks, so an inactive field keeps its stored
        // choice.
        if (mField.getActive().trim().equals("1")) {
            valueView.setEnabled(true);
        } else {
            valueView.setEnabled(false);
        }
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The field is taken from the clicked view's tag, which was set to this same field
                // above.
                RegisterField mField = (RegisterField) view.getTag();
                switch (mField.getType()) {
                    case "radio_button":
                        // billing_state opens no dialog for either radio_button or list, so its
                        // value stays the seeded stored one.
                        if (mField.getName().equals("billing_state")) {
                            //billing_state opens no dialog
                        } else {
                            Dlg_RadioButton(mField, view);
                        }
                        break;
                    case "list":
                        if (mField.getName().equals("billing_state")) {
                            //billing_state opens no dialog
                        } else {
                            Dlg_RadioButton(mField, view);
                        }
                        break;
                    case "chack_box":
                        // Checkbox fields use a multi-select dialog that stores a JSON array.
                        Dlg_ChackBox(mField, view);
                        break;
                }
            }
        });
        lnmain.addView(view);
    }

    /**
     * Adds an image row. Tapping the image offers camera or gallery, and the chosen picture is
     * uploaded at once; its returned URL becomes the field's meta value.
     */
    public void AddView_Upload(final RegisterField mField) {
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.lay_upload, null);
        TextView txt = view.findViewById(R.id.btn);
        txt.setTypeface(TF);
        txt.setText(mField.getTitle());
        CircleImageView img = view.findViewById(R.id.img);
        img.setBorderColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        img.setBorderWidth(3);

        // Unlike the other builders, this returns before seeding, so a hidden upload field puts no
        // key in the meta at all.
        if (!mField.getDisplayEdit().trim().equals("1")) {
            return;
        }

        if (obj_user.getMetaString(mField.getName()).trim().equals("")) {
            Obj_MetaUser.putMeta(mField.getName(), "");
        } else {
            Obj_MetaUser.putMeta(mField.getName(), obj_user.getMetaString(mField.getName()));
            try {
                // An existing stored image URL is loaded into the round image, and the img_cheake
                // view is shown to mark it as already set.
                Picasso.with(context)
                        .load(obj_user.getMetaString(mField.getName()).trim())
                        .into(img);

                AppCompatImageView img_cheake = view.findViewById(R.id.img_cheake);
                img_cheake.setVisibility(View.VISIBLE);
            } catch (Exception exp) {
            }
        }

        TextView txtreq = view.findViewById(R.id.txtreq);
        if (mField.getRequired().equals("1")) {
            txtreq.setVisibility(View.VISIBLE);
        } else {
            txtreq.setVisibility(View.GONE);
        }


        // Tag chain: the row holds the field, and the image holds the row. A tap stores the row in
        // ViewUpload, and onActivityResult gets the field from its tag.
        view.setTag(mField);
        img.setTag(view);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View mView) {

                ViewUpload = (View) mView.getTag();

                PicChooseDialog dlg = new PicChooseDialog(Act_CoustomEdit.this, new PicChooseDialog.PicChooseListener() {
                    @Override
                    public void onCamera() {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // onActivityResult does not read this extra. It finds the field through
                        // ViewUpload.
                        takePictureIntent.putExtra("frm_name", mField.getName());
                        // The camera starts only if some app can handle the intent. Otherwise the
                        // choice does nothing.
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // No output URI is given, so the camera returns a thumbnail in the
                            // "data" extra, which onActivityResult reads.
                            startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE_Camera);
                        }
                    }

                    @Override
                    public void onGallery() {
                        Intent picFromGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        picFromGallery.putExtra("frm_name", mField.getName());
                        startActivityForResult(picFromGallery, TAKE_PHOTO_CODE_Gallery);
                    }
                });
                dlg.show();
            }
        });
        lnmain.addView(view);
    }

    /**
     * Opens a multi-select dialog over the field's values and writes the choice back both to the
     * row text and to the meta.
     */
    public void Dlg_ChackBox(final RegisterField mField, final View view) {

        // The row's current text is passed to the dialog as its last argument.
        String shownText = ((TextView) view).getText().toString();

        MultiSelectDialog dialog = new MultiSelectDialog(Act_CoustomEdit.this,
                mField.getTitle(),
                "انتخاب",
                "انصراف",
                RegisterField.parseStrings(mField.getValues()),
                new MultiSelectDialog.MultiSelectListener() {
                    @Override
                    public void onSelected(List<String> list) {
                        // Builds a comma-joined display string and a JSON array in one pass. For
                        // ["a","b"] the string becomes "a,b," and is trimmed to "a,b", while the
                        // meta gets ["a","b"].
                        String result = "";
                        JSONArray selectedValues = new JSONArray();
                        for (String value : list) {
                            result += value + ",";
                            selectedValues.put(value);
                        }
                        Obj_MetaUser.removeMeta(mField.getName());
                        // An empty selection shows the default select label, and the meta gets an
                        // empty array.
                        if (result.length() > 0) {
                            result = result.substring(0, result.length() - 1);
                            ((TextView) view).setText(result);
                        } else {
                            ((TextView) view).setText("انتخاب");
                        }
                        Obj_MetaUser.putMeta(mField.getName(), selectedValues);

                    }

                    @Override
                    public void onCancelled() {

                    }
                }, shownText);
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Opens a single-select dialog over the field's values and stores the chosen item.
     */
    public void Dlg_RadioButton(final RegisterField mField, final View view) {
        SingleSelectDialog dialog = new SingleSelectDialog(Act_CoustomEdit.this,
                mField.getTitle(),
                "انتخاب",
                "انصراف",
                RegisterField.parseStrings(mField.getValues()),
                new SingleSelectDialog.SingleSelectListener() {
                    @Override
                    public void onSelected(String item) {
                        // An empty choice shows the field title again as a placeholder. The meta
                        // still gets "", so a required field then fails submit.
                        if (item.equals("")) {
                            ((TextView) view).setText(mField.getTitle());
                        } else {
                            ((TextView) view).setText(item);
                        }
                        // The meta value is replaced with the chosen item, whether or not it is
                        // empty.
                        Obj_MetaUser.removeMeta(mField.getName());
                        Obj_MetaUser.putMeta(mField.getName(), item);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }, ((TextView) view).getText().toString());
        dialog.show(getFragmentManager(), ((TextView) view).getText().toString());
    }

    /**
     * Adds a location row. A read-only address box shows the stored point, and a button opens
     * Act_Map to pick a new one.
     */
    public void AddView_Map(final RegisterField mField) {
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams") View view = mInflater.inflate(R.layout.lay_location, null);
        TextInputLayout inp = view.findViewById(R.id.lay_location_inp_map);
        inp.setTypeface(TF);
        inp.setHint(mField.getTitle());
        EditText edt = view.findViewById(R.id.lay_location_edt_map);
        edt.setTypeface(TF);
        // The address box cannot be typed into. Only the map result changes its text.
        edt.setEnabled(false);
        // Seeded before the display check, so a hidden map field still sends its stored value.
        if (obj_user.getMetaString(mField.getName()).trim().equals("")) {
            Obj_MetaUser.putMeta(mField.getName(), "");
        } else {
            Obj_MetaUser.putMeta(mField.getName(), obj_user.getMetaString(mField.getName()));
        }

        if (!mField.getDisplayEdit().trim().equals("1")) {
            return;
        }

        TextView txtreq = view.findViewById(R.id.txtreq_map);
        if (mField.getRequired().equals("1")) {
            txtreq.setVisibility(View.VISIBLE);
        } else {
            txtreq.setVisibility(View.GONE);
        }


        Button btn = view.findViewById(R.id.lay_location_btn_map);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        btn.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        try {
            // The stored value has the form written by onActivityResult, "lat , lng". For example,
            // "35.7 , 51.4" splits and trims to 35.7 and 51.4.
            String[] coordinates = obj_user.getMetaString(mField.getName()).split(",");
            Double lat = Double.valueOf(coordinates[0].trim());
            Double lng = Double.valueOf(coordinates[1].trim());
            edt.setText(Act_Map.getAddress(this, lat, lng));
            mapLocations.put(mField.getName(), new LatLng(lat, lng));
        } catch (Exception e) {
            mapLocations.put(mField.getName(), null);
        }
        // mapAddressViews and mapLocations are keyed by field name so onActivityResult can find
        // this row from the "name_meta" extra.
        mapAddressViews.put(mField.getName(), edt);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a known point the map opens there. The field name travels as "name_meta" so
                // the result can be routed back to this row.
                if (mapLocations.get(mField.getName()) != null) {
                    // Request code 2 equals TAKE_PHOTO_CODE_Gallery. onActivityResult separates
                    // the two by the result code, not this request code.
                    startActivityForResult(new Intent(Act_CoustomEdit.this, Act_Map.class)
                            .putExtra("lat", mapLocations.get(mField.getName()).latitude)
                            .putExtra("lng", mapLocations.get(mField.getName()).longitude)
                            .putExtra("name_meta", mField.getName()), 2);
                } else {
                    startActivityForResult(new Intent(Act_CoustomEdit.this, Act_Map.class)
                            .putExtra("lat", Double.valueOf(0.0))
                            .putExtra("lng", Double.valueOf(0.0))
                            .putExtra("name_meta", mField.getName()), 2);
                }

            }
        });
        // An inactive map field hides its button, so its location cannot be changed.
        if (mField.getActive().trim().equals("1")) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
        lnmain.addView(view);
    }

    /**
     * A result code of 2 is handled as a map pick whatever the request code. Other results go to
     * the photo branches, which also require RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            // The extra "name_meta" is the field name the button put into the intent. It selects
            // both the EditText kept in mapAddressViews and the key that is overwritten in the meta.
            mapAddressViews.get(data.getExtras().getString("name_meta")).setText(String.valueOf(data.getExtras().getString("name_street")));
            // Kept so a second tap on the button reopens the map at the newly picked point.
            mapLocations.put(data.getExtras().getString("name_meta"), new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
            Obj_MetaUser.removeMeta(data.getExtras().getString("name_meta"));
            // Written as "lat , lng". For example, 35.7 and 51.4 become "35.7 , 51.4", the form
            // AddView_Map splits back into numbers.
            Obj_MetaUser.putMeta(data.getExtras().getString("name_meta"), String.format("%s , %s", String.valueOf(data.getExtras().getDouble("lat")), String.valueOf(data.getExtras().getDouble("lng"))));
        } else {
            //بارگذاری برروی سرور*************************************
            if (requestCode == TAKE_PHOTO_CODE_Camera && resultCode == RESULT_OK) {
                // The field comes from the row saved in ViewUpload when the image was tapped.
                final RegisterField mField = (RegisterField) ViewUpload.getTag();
                // The old value is dropped now. UploadImage puts a value back only when the server
                // reports success.
                Obj_MetaUser.removeMeta(mField.getName());
                //اگر آپلود از دوربین باشد
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    // Without an output URI, the camera returns a small Bitmap under "data".
                    mField.icon = (Bitmap) extras.get("data");
                }

                // icon lives on the RegisterField, so it may still hold a picture from an earlier
                // pick. Only a null icon stops here.
                if (mField.icon == null)
                    return;
                // Scaled through Act_CoustomRegister.getResizedBitmap before preview and upload.
                mField.icon = Act_CoustomRegister.getResizedBitmap(mField.icon, 700);
                ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(mField.icon);
                // The check mark stays hidden until UploadImage reports a successful upload.
                ViewUpload.findViewById(R.id.img_cheake).setVisibility(View.GONE);

                UploadImage(mField, ViewUpload.findViewById(R.id.img_cheake));
            } else if (requestCode == TAKE_PHOTO_CODE_Gallery && resultCode == RESULT_OK) {
                // The picked image's content Uri, read into a Bitmap through the content resolver.
                Uri uri_file = data.getData();
                final RegisterField mField = (RegisterField) ViewUpload.getTag();
                // As in the camera branch, the old value is removed until the new upload succeeds.
                Obj_MetaUser.removeMeta(mField.getName());
                try {
                    // If the bitmap cannot be read, icon keeps whatever value it had before, and
                    // the resize and upload below run only when it had one.
                    mField.icon = android.provider.MediaStore.Images.Media.getBitmap(getContentResolver(), uri_file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (mField.icon == null)
                    return;
                // Same resize, preview and upload steps as the camera branch.
                mField.icon = Act_CoustomRegister.getResizedBitmap(mField.icon, 700);
                ((ImageView) ViewUpload.findViewById(R.id.img)).setImageBitmap(mField.icon);
                ViewUpload.findViewById(R.id.img_cheake).setVisibility(View.GONE);
                UploadImage(mField, ViewUpload.findViewById(R.id.img_cheake));
            }
        }
    }

    /**
     * Uploads the field's current icon bitmap. On success the returned URL is stored as the
     * field's meta value and the given check view is shown.
     */
    private void UploadImage(final RegisterField mField, final View view) {
        UrlRequestTask urlRequest = new UrlRequestTask(Act_CoustomEdit.this, ApiUrls.getUploadUrl(), "POST");
        urlRequest.setParams(ApiUrls.buildImageParams(mField.icon));
        // The check view is also set as the request's tag.
        urlRequest.setTag(view);
        urlRequest.setShowDialog(Boolean.TRUE);
        urlRequest.listener = new UrlRequestTask.ResponseListener() {
            @Override
            public void onSuccess(Object tag, String response, int code) {
                Log.i("place", "result<>" + response);
                try {
                    JSONObject result = new JSONObject(response);
                    // The server message is shown whatever the status. Only status true stores
                    // "url" and shows the check mark, so a failed upload leaves the field without
                    // a value.
                    if (result.getBoolean("status")) {
                        Obj_MetaUser.removeMeta(mField.getName());
                        Obj_MetaUser.putMeta(mField.getName(), result.getString("url"));
                        view.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.error_parsjson), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Object tag, Exception error, int code) {
            }
        };
        urlRequest.execute();
    }

    /**
     * Every way of leaving this screen here, including the back control and a successful save,
     * ends with this slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
