/*
 * Runs a payment step for a URL and value that the caller passes as intent extras. When the stored
 * pay mode equals PAY_IN_APP, the body "in=<value>" is POSTed to the URL inside a HamiWebView;
 * otherwise the URL and value are filled into a raw HTML template, handed to a browser as a data:
 * page, and the activity finishes at once. onCreate applies locale and settings, sets the layout,
 * then findView and listener wire up the web view, progress bar, loader overlay and
 * swipe-to-refresh before any load starts. When the activity is destroyed it returns result code 1
 * with its original intent.
 */
package com.valreria.register.Act;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivanix.wp.CustomeViews.view.HamiWebView;
import com.mivanix.wp.R;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.custome.LocaleHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import prefs.PrefManager;

public class Act_Gateway extends AppCompatActivity {

    /**
     * Extra keys that callers must use for the gateway address and the posted value.
     */
    public static String Ext_Url = "url_link";
    public static String Ext_Valueparam= "value_param";

    private HamiWebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeLayout;
    private Typeface FontApp, Iconfont;
    private Context context;
    /**
     * Fallback pay mode passed to PrefManager.getInt when no mode is stored.
     */
    public static int PAY_MODE_DEFAULT = 1;
    AppSettings setting;
    PrefManager pref;
    LinearLayout Ln_loader;
    ProgressBar pbar_load;
    private TextView txt_loader;

    /**
     * Works like the other screens' header setup, using FontApp, Iconfont and setting, so it runs
     * only after findView assigns the fonts.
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
        txtTitle.setTypeface(FontApp);
        txtTitle.setTextSize(15);
        txtTitle.setVisibility(View.GONE);

        //get menu right action
        final TextView txt_menu = view.findViewById(R.id.textview_menu_right_icon);
        final TextView txt_title_menuright = view.findViewById(R.id.textView_menu_right_title);
        txt_title_menuright.setText(getResources().getString(R.string.back));
        txt_title_menuright.setTypeface(FontApp);
        txt_title_menuright.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        txt_menu.setText(getResources().getString(R.string.material2_back));
        txt_menu.setTypeface(Iconfont);
        txt_menu.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        LinearLayout ln = view.findViewById(R.id.linearLayout_right_icon);
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //get left menu
        final TextView txt_menuleft = view.findViewById(R.id.textview_menu_left_icon);
        final TextView txt_title_menuleft= view.findViewById(R.id.textView_menu_left_title);
        txt_title_menuleft.setText(this.getResources().getString(R.string.str_act_pay_title));
        txt_title_menuleft.setTypeface(FontApp);
        txt_title_menuleft.setTextColor(Color.parseColor(setting.getActionBarTextColor()));
        txt_menuleft.setText(this.getResources().getString(R.string.material2_payment));
        txt_menuleft.setTypeface(Iconfont);
        txt_menuleft.setTextColor(Color.parseColor(setting.getActionBarTextColor()));


        //Set colors
        view.setBackgroundColor(Color.parseColor(setting.getActionBarBackgroundColor()));
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(setting.getActionBarBackgroundColor())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        LocaleHelper localeHelper = new LocaleHelper(context);
        context = localeHelper.applyLocale();
        setting = new AppSettings(context);
        pref = new PrefManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(setting.getActionBarBackgroundColor()));
            this.getWindow().getDecorView().setLayoutDirection(localeHelper.getLayoutDirection());
        }
        setContentView(R.layout.act_gateway);

        findView();
        listener();

        // pay inside the app, or hand the POST form over to the external browser
        if( ( PrefManager.getInt(this,PrefManager.PAY_MODE_KEY,PAY_MODE_DEFAULT) == PrefManager.PAY_IN_APP )){

            // The value is appended as given, so "abc" posts the body "in=abc"; getExtras() must
            // be non-null, or this branch and the one below throw.
            webView.postUrl(getIntent().getExtras().getString(Ext_Url),("in="+
                    getIntent().getExtras().getString(Ext_Valueparam)).getBytes());

        }else
            { browserPOST(getIntent().getExtras().getString(Ext_Url),
                    getIntent().getExtras().getString(Ext_Valueparam));
              // Finishing right after starting the browser keeps this screen from staying behind
              // it.
              finish();
        }
        webView.setWebViewClient(new GatewayWebViewClient());
    }

    private void findView(){
        FontApp = setting.getFontTypeface();
        Iconfont = Typeface.createFromAsset(getAssets(),"font/material2.ttf");
        ActionBar();

        Ln_loader = findViewById(R.id.actWebview_rlpbar);
        pbar_load = findViewById(R.id.actWebview_pbar);
        // The full-screen loader overlay starts visible and is hidden by the progress callback
        // once loading passes 60.
        pbar_load.setVisibility(View.VISIBLE);
        txt_loader = findViewById(R.id.actWebview_txtpbar);
        txt_loader.setTypeface(FontApp);
        txt_loader.setText(getResources().getString(R.string.str_act_gateway_loader));

        progressBar =  findViewById(R.id.progress_loader);
        webView = findViewById( R.id.actWebview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new GatewayWebViewClient());

        swipeLayout = findViewById( R.id.swipe_container );
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);
    }

    /**
     * Below 100 the top bar is shown and updated, and at 100 it is hidden and any refresh spinner
     * stops. Above 60 the loader overlay is hidden, and the shown code never makes it visible
     * again; for example, progress 70 sets the bar to 70 and removes the overlay.
     */
    private void listener(){
        webView.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged( WebView view, int progress ) {
                if( progress < 100 && progressBar.getVisibility() == ProgressBar.GONE ){
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    swipeLayout.setRefreshing(false);
                }
                progressBar.setProgress( progress );
                if( progress == 100 ) {
                    progressBar.setVisibility( ProgressBar.GONE );
                    swipeLayout.setRefreshing(false);
                }
                if(  60 < progress && progress  <= 100)
                    Ln_loader.setVisibility(View.GONE);
            }
        } );

        // A refresh calls loadUrl on the current address, which issues a GET rather than repeating
        // the original POST.
        swipeLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener(){
            public void onRefresh() {
                swipeLayout.setRefreshing( true );
                webView.loadUrl(webView.getUrl());
            }
        });
    }

    /**
     * Keeps every followed link inside this web view; returning true after loadUrl stops the
     * system from handing the URL to another app. The other overrides only call super.
     */
    private class GatewayWebViewClient extends WebViewClient{

        public boolean shouldOverrideUrlLoading( WebView view, String urlNewString ) {
            view.loadUrl( urlNewString );
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view releases its resources before the activity goes away.
        if(webView != null){
            webView.getSettings().setBuiltInZoomControls(true);
            webView.destroy();
        }
        Intent i = getIntent();
        // Result code 1 is returned with the launching intent, so the caller gets the same extras
        // back.
        setResult(1,i);
        finish();
        super.onDestroy();
    }

    /**
     * Adds a share button that sends the URL as plain text, unless the URL contains
     * "ad2app_payment"; the title bar and URL-bar hiding are set either way.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder, String url) {

        if(!url.contains("ad2app_payment")) {
            Intent actionIntent = new Intent(Intent.ACTION_SEND);
            actionIntent.setType("text/plain");
            actionIntent.putExtra(Intent.EXTRA_TEXT, url);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, actionIntent, 0);

            String actionLabel = getResources().getString(R.string.sharelink);


            builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.share),
                    actionLabel, pendingIntent, true);
        }
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
    }

    // opens the stock browser (where there is none, a browser the user picks) on a data: page built from the raw HTML template
    private void browserPOST(String url , String value) {


        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.browser","com.android.browser.BrowserActivity"));
        intent.setAction("android.intent.action.VIEW");
        // The template's ${url} and ${value} placeholders are replaced with HTML-escaped text, and
        // the whole page is then URL-encoded. URLEncoder turns a space into "+", which a data: URI
        // keeps as a literal plus, so each "+" becomes "%20": "a b" becomes "a+b" and then
        // "a%20b". A real plus was already encoded as %2B and is left unchanged.
        intent.setData(Uri.parse("data:text/html,"+URLEncoder.encode(readTrimRawTextFile(this,R.raw.htmlfile).replace("${url}",TextUtils.htmlEncode(url)).replace("${value}",TextUtils.htmlEncode(value))).replaceAll("\\+","%20")));
        // If the stock browser activity does not resolve, the component is cleared and a chooser
        // offers any app that handles the VIEW intent.
        if (getPackageManager().resolveActivity(intent, 0) == null)
            intent = Intent.createChooser(intent.setComponent(null), null);
        startActivity(intent);

    }

    /**
     * Reads the raw resource line by line, trims each line and joins them with no separator, so
     * "<a>" followed by "  <b>" becomes "<a><b>". It returns null if a read fails.
     */
    private static String readTrimRawTextFile(Context ctx, int resId)
    {
        InputStream inputStream = ctx.getResources().openRawResource(resId);
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();
        try {
            while (( line = buffreader.readLine()) != null) {
                text.append(line.trim());
            }
        } catch (IOException e) {

            return null;
        }
        return text.toString();
    }
 }
