/*
 * Answers the page's two DSBridge calls at once: DWebView's bridge finds each as a one-argument
 * method and returns its value as the call's data. Both post their view work to the main handler,
 * since JavascriptInterface methods run off the main thread.
 */
package com.talvaria.jingtong.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.JavascriptInterface;

/**
 * The page's calls on its screen (DSBridge namespace "jt"): setTitle(title) retitles the screen,
 * closePage() closes it. Both answer at once.
 */
public class JsBridgeHelper {
    public static final String NAMESPACE = "jt";
    private final ChromeWebView view;

    public JsBridgeHelper(ChromeWebView view) {
        this.view = view;
    }

    @JavascriptInterface
    public String setTitle(Object title) {
        // Null becomes "", and anything else becomes its String.valueOf, so 42 gives "42".
        String text = title == null ? "" : String.valueOf(title);
        view.mainHandler.post(() -> {
            if (view.focusWebViewInterface != null) {
                view.focusWebViewInterface.onTitleChanged(text);
            }
        });
        return text;
    }

    @JavascriptInterface
    public boolean closePage(Object args) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; if there is none, the page
        // gets false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        view.mainHandler.post(activity::finish);
        return true;
    }
}
