package com.talvaria.jingtong.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

/**
 * The web view's chrome client with full-screen video: the view a page's video asks to show full
 * screen (onShowCustomView) covers the page and the host goes full screen
 * (FocusWebViewInterface.setFullscreen); hiding it, by the page or by back, returns to the page.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private final ChromeWebView view;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(ChromeWebView view) {
        this.view = view;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View customView, CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = customView;
        videoViewCallback = callback;
        view.addView(customView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.contentView.setVisibility(View.INVISIBLE);
        if (view.focusWebViewInterface != null) {
            view.focusWebViewInterface.setFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        view.removeView(videoView);
        videoView = null;
        view.contentView.setVisibility(View.VISIBLE);
        if (view.focusWebViewInterface != null) {
            view.focusWebViewInterface.setFullscreen(false);
        }
        CustomViewCallback callback = videoViewCallback;
        videoViewCallback = null;
        callback.onCustomViewHidden();
    }

    /** Back while a video is full screen leaves full screen; whether it did. */
    public boolean onBackPressed() {
        if (videoView == null) {
            return false;
        }
        onHideCustomView();
        return true;
    }
}
