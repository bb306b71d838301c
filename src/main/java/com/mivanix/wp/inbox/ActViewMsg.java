/*
 * Displays a single inbox message, whose heading and HTML body come from the launching intent's
 * "title" and "content" extras. onCreate applies the locale and builds AppSettings before
 * setContentView, tints the status bar on API 21 and up, and loads the fonts. It then calls
 * FindView and Setsetting. Setsetting styles the header, wires the back arrow and renders the
 * content in the WebView.
 */
package com.mivanix.wp.inbox;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.HtmlUtils;
import com.mivanix.wp.custome.LocaleHelper;

public class ActViewMsg extends AppCompatActivity {

    //web
    WebView webview;


    //همه ی صفحه ها
    TextView title, back,title_web ;
    LinearLayout header;
    LinearLayout main_layout;
    //font
    Typeface TF,Iconfont;
    prefs.PrefManager pref;

    AppSettings getSetting;


    private void FindView() {
        title = (TextView) findViewById(R.id.Title);
        back = (TextView) findViewById(R.id.back);

        header = (LinearLayout) findViewById(R.id.header);
        main_layout = (LinearLayout) findViewById(R.id.Ln_main);
        title_web = (TextView) findViewById(R.id.title_web);
        webview = (WebView) findViewById(R.id.webview);


    }


    /**
     * Uses TF, which onCreate loads before calling this; the header color is applied twice with
     * the same value.
     */
    private void Setsetting() {
        //header
        header.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        title.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        header.setBackgroundColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
        // The bar title is always the fixed string resource; the message's own title goes in
        // title_web.
        title.setText(this.getResources().getString(R.string.Pm));
        title.setTypeface(TF);
        //////////////main
        main_layout.setBackgroundColor(Color.parseColor(getSetting.getMenuBackgroundColor()));
        //back
        Typeface TFback = Typeface.createFromAsset(getAssets(), "font/material.ttf");
        back.setTypeface(TFback);
        back.setTextColor(Color.parseColor(getSetting.getActionBarTextColor()));
        back.setTextSize(25);
        back.setText(getResources().getString(R.string.material_right));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //web
        String charset = "utf-8";
        // Sets the WebView's default text encoding to UTF-8; the data load below also declares
        // utf-8 explicitly.
        webview.getSettings().setDefaultTextEncodingName(charset);

        title_web.setText(getIntent().getStringExtra("title"));
        title_web.setTypeface(TF);



        // The body is wrapped in HTML built from the configured font file name, with "15" passed
        // as the size argument.
        String post = HtmlUtils.buildArticleHtml(1, getSetting.getFontFileName()
                , getIntent().getStringExtra("content"),"15");
        // Loads the built HTML as inline data with an empty base URL.
        webview.loadDataWithBaseURL("", post, "text/html; charset=utf-8",
                "UTF-8", "");



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper localeHelper = new LocaleHelper(ActViewMsg.this);
        getSetting = new AppSettings(this);

        // Runs before setContentView, so the layout is inflated after the locale is applied.
        localeHelper.applyLocale();
        setContentView(R.layout.act_view_msg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(getSetting.getActionBarBackgroundColor()));
            //set mixed direction
            getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }
        //font
        TF = getSetting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        FindView();
        Setsetting();
    }
}
