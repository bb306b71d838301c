package com.mivanix.wp.CustomeViews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, as layouts name it.
 */
public class HamiWebView extends WebView {

    /**
     * Only the XML constructor exists, so this view is built by inflating a layout.
     */
    public HamiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
