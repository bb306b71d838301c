/*
 * Builds a change-password screen that checks the form on the device and sends the login name, old
 * password and new password through an ApiRequest. On a "1" reply it stores the new password under
 * "pref_passlogin" and, on the dialog path, logs in again by loading a login URL in an off-screen
 * AdvancedWebView. onCreate applies the locale and builds AppSettings, then calls FindView,
 * Listener and SetSetting in that order, because the later two use the views and fonts FindView
 * assigns. The activity is its own web view listener, and onPageFinished closes the screen once
 * the login page has loaded.
 */
package com.valreria.register.Act;

import app.account.SmsSettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.wp.R;
import com.mivanix.wp.api.ApiRequests;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.AsyncProgressDialog;
import com.mivanix.wp.custome.LocaleHelper;

import im.delight.android.webview.AdvancedWebView;

import net.norsarix.ApiRequest;
import net.norsarix.ApiUrls;

import prefs.PrefManager;

public class Act_ChengePass extends AppCompatActivity implements AdvancedWebView.Listener{

    EditText edt_username , edt_pasold , edt_pasnew , edt_pasnew2;
    Button btn_chenge;
    CheckBox ch_show;
    PrefManager pref;
    /**
     * TF is the app font taken from AppSettings, and Iconfont is the glyph font loaded from
     * assets; both stay null until FindView runs.
     */
    Typeface TF ,Iconfont;
    /**
     * Supplies the colour strings and font; it must be set in onCreate before FindView, because
     * ActionBar() reads it.
     */
    AppSettings getSetting;
    AdvancedWebView webView;
    /**
     * Holds the locale-wrapped context returned by LocaleHelper, not the activity itself; it is
     * used for PrefManager and SmsSettings.
     */
    Context context;

    /**
     * Replaces the default title with the actionbar_main layout: a hidden centre title, a right
     * block that acts as back, and a left block that shows this screen's name and icon. It reads
     * TF, Iconfont and getSetting, so it may only run after FindView has set the fonts.
     * Color.parseColor throws IllegalArgumentException if a stored colour string cannot be parsed.
     */
    private void ActionBar() {
        //------------- ActionBar settings
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        //show the above inflated view
        actionBar.setCustomView(view);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0,0);

        //get title view
        TextView txtTitle = view.findViewById(R.id.textView_title_actionbar);
        txtTitle.setText("عضویت");
        txtTitle.setTypeface(TF);
        txtTitle.setTextSize(15);
        txtTitle.setVisibility(View.GONE);

        //get menu right action
        final TextView txt_menu = view.findViewById(R.id.textview_menu_right_icon);
        final TextView txt_title_menuright = view.findViewById(R.id.textView_menu_right_title);
        txt_title_menuright.setText(getResources().getString(R.string.back));
        txt_title_menuright.setTypeface(TF);
        txt_title_menuright.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_menu.setText(getResources().getString(R.string.material2_back));
        txt_menu.setTypeface(Iconfont);
        txt_menu.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        LinearLayout ln = view.findViewById(R.id.linearLayout_right_icon);
        // The whole right block, icon and label together, is the tap target for going back.
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //get left menu
        final TextView txt_menuleft = view.findViewById(R.id.textview_menu_left_icon);
        final TextView txt_title_menuleft= view.findViewById(R.id.textView_menu_left_title);
        txt_title_menuleft.setText(this.getResources().getString(R.string.changepass_title));
        txt_title_menuleft.setTypeface(TF);
        txt_title_menuleft.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        txt_menuleft.setText(this.getResources().getString(R.string.material2_person));
        txt_menuleft.setTypeface(Iconfont);
        txt_menuleft.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));


        //Set colors
        view.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(getSetting.getActionBarBackgroundColor())));
    }

    private void FindView() {
        // The fonts are assigned before ActionBar() is called, because that method applies them.
        TF = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/material2.ttf");
        ActionBar();

        edt_username = findViewById(R.id.chengepas_edt_mail);
        edt_username.setTypeface(TF);
        TextInputLayout username_lable = findViewById(R.id.chengepas_input_layout_mail);
        username_lable.setTypeface(TF);
        // The username hint comes from the stored register form, so the label follows the
        // configured login type.
        SmsSettings smssetting =new SmsSettings(PrefManager.getRegisterForm(context));
        username_lable.setHint(smssetting.getLoginLabel(this));
        edt_pasold = findViewById(R.id.chengepas_edt_pasold);
        edt_pasold.setTypeface(TF);
        TextInputLayout pasold_lable = findViewById(R.id.chengepas_input_layout_pasold);
        pasold_lable.setTypeface(TF);

        edt_pasnew = findViewById(R.id.chengepas_edt_pasnew);
        edt_pasnew.setTypeface(TF);
        TextInputLayout pasnew_lable = findViewById(R.id.chengepas_input_layout_pasnew);
        pasnew_lable.setTypeface(TF);

        edt_pasnew2 = findViewById(R.id.chengepas_edt_pasnew2);
        edt_pasnew2.setTypeface(TF);
        TextInputLayout pasnew2_lable = findViewById(R.id.chengepas_input_layout_pasnew2);
        pasnew2_lable.setTypeface(TF);

        btn_chenge = findViewById(R.id.chengepas_btn_chengepas);
        btn_chenge.setTypeface(TF);

        ch_show = findViewById(R.id.chengepas_ch_showpas);
        ch_show.setTypeface(TF);

        // off-screen web view, used only to log in again with the new password
        webView = new AdvancedWebView(this);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setDefaultTextEncodingName("utf-8");
        // Passing this activity as the listener sends the web view's page events to the callbacks
        // at the end of this class.
        webView.setListener(this,this);

    }

    private void Listener() {

        btn_chenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in order, and the first one that fails shows its toast and stops:
                // empty username, empty old password, empty new password, then a mismatch between
                // the new password and its repeat. An empty repeat field is caught by the mismatch
                // check, for example new "abc" with repeat "" fails the fourth test.
                if(edt_username.getText().toString().equals(""))
                    Toast.makeText(Act_ChengePass.this, "شماره همراه را وارد نمائید", Toast.LENGTH_SHORT).show();
                else if(edt_pasold.getText().toString().equals(""))
                    Toast.makeText(Act_ChengePass.this, "رمز عبور فعلی را وارد کنید", Toast.LENGTH_SHORT).show();
                else if(edt_pasnew.getText().toString().equals(""))
                    Toast.makeText(Act_ChengePass.this, "رمز جدید را وارد کنید", Toast.LENGTH_SHORT).show();
                else if(!edt_pasnew.getText().toString().equals(edt_pasnew2.getText().toString()))
                    Toast.makeText(Act_ChengePass.this, "رمز جدید و تکرار رمز جدید باید یکی باشد", Toast.LENGTH_SHORT).show();
                else{
                    ApiRequest request = new ApiRequest(Act_ChengePass.this , ApiUrls.getChangePassUrl(
                            edt_username.getText().toString(),
                            edt_pasold.getText().toString(),
                            edt_pasnew.getText().toString()),
                            true);
                    // Both the plain and the dialog-carrying callback pairs are implemented, and
                    // they differ: plain success saves the password and finishes, while dialog
                    // success saves it and then logs in again through the web view.
                    request.callback = new ApiRequest.ApiRequestListener() {
                        @Override
                        public void onSuccess(String response, int code) {
                            // Replies are trimmed before comparing, so " 1\n" still counts as
                            // success; in this plain callback any reply other than "-1" or "1" is
                            // ignored.
                            if(response.trim().equals("-1"))
                                Toast.makeText(Act_ChengePass.this, "رمز عبور فعلی صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                            else if(response.trim().equals("1")){
                                Toast.makeText(Act_ChengePass.this,"تغییر رمز عبور با موفقیت" , Toast.LENGTH_SHORT).show();
                                finish();
                                // finish() only schedules the activity's end, so the field can
                                // still be read here.
                                PrefManager.putString(context,"pref_passlogin",edt_pasnew.getText().toString());
                            }
                        }

                        @Override
                        public void onError(Exception error, int code) {
                            Toast.makeText(Act_ChengePass.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            error.printStackTrace();
                        }

                        @Override
                        public void onSuccessWithDialog(String response, int code, AsyncProgressDialog dialog) {
                            // The dialog is dismissed first, so it closes on every branch below,
                            // including the catch.
                            dialog.dismiss();
                            try{
                                if(response.trim().equals("-1"))
                                    Toast.makeText(Act_ChengePass.this, "رمز عبور فعلی صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                else if(response.trim().equals("1")){
                                    // The password must be saved before the URL is built, because
                                    // the URL reads it back from PrefManager; with stored user "u"
                                    // and new password "p2" this gives loginUrl("u", "p2").
                                    PrefManager.putString(context,"pref_passlogin",edt_pasnew.getText().toString());
                                    String loginUrl = ApiRequests.loginUrl(
                                            PrefManager.getString(getBaseContext(),"pref_userlogin",""),
                                            PrefManager.getString(getBaseContext(),"pref_passlogin","")
                                    );
                                    // Loading this page later triggers onPageFinished, which shows
                                    // the success toast and leaves the screen.
                                    webView.loadUrl(loginUrl);
                                }
                                else
                                    Toast.makeText(Act_ChengePass.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                            }catch (Exception e){
                                Toast.makeText(Act_ChengePass.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorWithDialog(Exception error, int code, AsyncProgressDialog dialog) {
                            dialog.dismiss();
                            Toast.makeText(Act_ChengePass.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            // In this callback error may be null, so it is checked before
                            // printing.
                            if (error != null)
                                error.printStackTrace();
                        }
                    };
                    request.execute();

                }
            }
        });

        // When checked, the fields get the visible-password variation, which shows the text; when
        // unchecked, they return to text class plus password variation, which masks it.
        ch_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                if(ischeck){
                    edt_pasold.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                else{
                    edt_pasold.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_pasnew2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // setInputType with a password variation switches a TextView to a monospace
                // typeface, so the app font is applied again after each toggle.
                edt_pasold.setTypeface(TF);
                edt_pasnew.setTypeface(TF);
                edt_pasnew2.setTypeface(TF);
            }
        });
    }

    /**
     * The button takes the action bar's colours so it matches the header.
     */
    private void SetSetting() {
        btn_chenge.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        btn_chenge.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        LocaleHelper localeHelper = new LocaleHelper(context);
        // The context field is replaced by the locale-applied context, and everything built after
        // this point uses it.
        context = localeHelper.applyLocale();
        getSetting = new AppSettings(context);

        // Status bar colour and layout direction are only set on API 21 and above; older devices
        // keep the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            Act_ChengePass.this.getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }

        // The layout must be set before FindView, because findViewById searches the content view.
        setContentView(R.layout.act_chengepass);
        FindView();
        Listener();
        SetSetting();

    }

    /**
     * The empty overrides exist only to satisfy AdvancedWebView.Listener.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    /**
     * The web view is loaded only from the dialog success path, so reaching this means the
     * password change was accepted and the login page has loaded.
     */
    @Override
    public void onPageFinished(String url) {
        Toast.makeText(this , "تغییر رمز عبور با موفقیت" , Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
