/*
 * Moves a page's fullscreen video into a separate container: onShowCustomView stores the video
 * view and its callback, hides the page layout and adds the view to videoLayout; onHideCustomView
 * undoes each step and clears both. isVideoFullscreen reads whether a video view is held, and the
 * listener hears each change.
 */
package com.mivanix.wp.custome;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows an HTML5 video of the page fullscreen: the page layout is hidden and the video view goes
 * into videoLayout, until the video leaves fullscreen or Back is pressed.
 */
public class FullscreenVideoChromeClient extends WebChromeClient {

    public interface FullscreenListener {
        void onToggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Non-null exactly while a video is fullscreen; it doubles as the state flag.
     */
    private View videoView;
    private CustomViewCallback videoCallback;
    private FullscreenListener listener;

    public FullscreenVideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView,
                                       VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(FullscreenListener listener) {
        this.listener = listener;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (listener != null) listener.onToggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing showing does nothing, so a second call, from the WebView or
        // handleBackPressed, has no effect.
        if (videoView == null) return;
        videoLayout.setVisibility(View.INVISIBLE);
        videoLayout.removeView(videoView);
        nonVideoLayout.setVisibility(View.VISIBLE);
        // Tells the WebView the custom view is gone so it can end its fullscreen mode.
        if (videoCallback != null) videoCallback.onCustomViewHidden();
        // Cleared after the layouts are restored, so isVideoFullscreen turns false only then.
        videoView = null;
        videoCallback = null;
        if (listener != null) listener.onToggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // A null loading view falls back to the WebChromeClient default.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /** Leaves fullscreen if a video is showing; true when it did. */
    public boolean handleBackPressed() {
        // Returns false when nothing is fullscreen so the caller carries on with its normal Back
        // handling.
        if (!isVideoFullscreen()) return false;
        onHideCustomView();
        return true;
    }
}
