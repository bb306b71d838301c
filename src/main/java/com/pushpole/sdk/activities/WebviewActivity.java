/*
 * Builds a full-screen WebView in code, takes the screen title and the page address from two
 * string extras of the starting intent, and loads that page.
 */
package com.pushpole.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pushpole.sdk.Constants;

/** Shows the page a notification's SHOW_IN_WEBVIEW action names, under its title. */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra(Constants.a("")));
        webView.loadUrl(getIntent().getStringExtra(Constants.a("")));
    }
}
