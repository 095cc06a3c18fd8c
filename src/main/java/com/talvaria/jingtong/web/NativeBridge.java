/*
 * Runs one of two posted web view actions, chosen by kind; any other kind, or a web view already
 * gone, does nothing.
 */
package com.talvaria.jingtong.web;

/**
 * The web view's posted actions; 1: go back one page; 2: reload the page after an error.
 */
public final class NativeBridge implements Runnable {
    private final ChromeWebView view;
    private final int kind;

    public NativeBridge(ChromeWebView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view.webView == null) {
            return;
        }
        switch (kind) {
            case 1:
                view.webView.goBack();
                break;
            case 2:
                // Swaps the error page for the loading view before the new load starts.
                view.errorView.setVisibility(android.view.View.GONE);
                view.loadingView.setVisibility(android.view.View.VISIBLE);
                if (view.focusWebViewInterface != null) {
                    view.focusWebViewInterface.onReload();
                }
                // Reloads the address the web view shows; when that is null or empty it falls back
                // to currentUrl, and with neither only the loading view is shown.
                String url = view.webView.getUrl();
                if (url == null || url.isEmpty()) {
                    url = view.currentUrl;
                }
                if (url != null) {
                    view.loadData(url);
                }
                break;
            default:
                break;
        }
    }
}
