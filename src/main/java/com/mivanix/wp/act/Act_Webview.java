/*
 * Loads the URL from the intent into a WebView that fills the screen, and lets Back step through
 * the page history before leaving.
 */
package com.mivanix.wp.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens a web page or an image (extra Ext_Url) inside the app; links on it open here too.
 */
public class Act_Webview extends AppCompatActivity {

    public static final String Ext_Url = "Ext_Url";
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // A wide viewport with overview mode first fits a page, or a lone image, to the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Ext_Url));
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while there is one; only on the first page does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
