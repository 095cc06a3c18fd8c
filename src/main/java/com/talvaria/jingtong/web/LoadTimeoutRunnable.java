package com.talvaria.jingtong.web;

import logging.AppLog;

/**
 * Posted 30 s after a URL starts loading; 0: when that URL is still the one loading and has not
 * finished, stop it and show the timeout (408) error page.
 */
public final class LoadTimeoutRunnable implements Runnable {
    private final ChromeWebView view;
    private final String url;
    private final int kind;

    public LoadTimeoutRunnable(ChromeWebView view, String url, int kind) {
        this.view = view;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0 || view.webView == null || view.webViewReady || !url.equals(view.currentUrl)
                || view.errorView.getVisibility() == android.view.View.VISIBLE) {
            return;
        }
        AppLog.warn("JtBridge_JS", "load timeout: " + url);
        view.webView.stopLoading();
        view.showErrorPage(408, false);
    }
}
