/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;

import startup.StartupState;
import tbs.SdkEngine;

/**
 * X5's WebView: a frame holding the engine's view. Without an X5 core (a false) it holds the
 * system view c, to which every call is handed on.
 */
public class WebView extends FrameLayout {
    /** The SDK engine, made once per process. */
    public static SdkEngine q;
    /** The application context. */
    public static Context o;
    /** The startup state, made once per process. */
    public static StartupState p;

    /** Whether the X5 core is in use. */
    public boolean a;
    /** The X5 core's view (null without a core). */
    public IX5WebViewBase b;
    /** The system WebView. */
    public t_2 c;
    public Object d;
    public Context e;
    public int f;
    public boolean g;
    /** The load statistics. */
    public F i;
    public boolean j;
    public Object k;
    public Object l;

    public WebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /** Removes a JavaScript interface by name. */
    public void g(String name) {
        if (c != null) c.removeJavascriptInterface(name);
    }

    /** Loads a URL (a javascript: URL runs its script in the page). */
    public void f(String url) {
        loadUrl(url);
    }

    public void loadUrl(String url) {
        if (c != null) c.loadUrl(url);
    }

    public String getUrl() {
        return c == null ? null : c.getUrl();
    }

    public WebSettings getSettings() {
        return new WebSettings(c == null ? null : c.getSettings());
    }

    public void setWebViewClient(WebViewClient client) {
        if (c != null) c.setClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        if (c != null) c.setDownloadListener(listener);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public boolean canGoBack() {
        return c != null && c.canGoBack();
    }

    public void goBack() {
        if (c != null) c.goBack();
    }

    public void stopLoading() {
        if (c != null) c.stopLoading();
    }

    public void clearHistory() {
        if (c != null) c.clearHistory();
    }

    public void destroy() {
        if (c != null) c.destroy();
    }

    /** The system view inside (what X5's getView() gives without a core). */
    public android.webkit.WebView getSystemView() {
        return c;
    }
}
