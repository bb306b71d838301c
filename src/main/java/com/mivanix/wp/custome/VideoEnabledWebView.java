/*
 * A WebView with the three standard constructors, so layouts can inflate it and code can create
 * it; it adds no behaviour of its own, leaving fullscreen video to the chrome client set on it.
 */
package com.mivanix.wp.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The post's WebView; its HTML5 videos go fullscreen through FullscreenVideoChromeClient.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
