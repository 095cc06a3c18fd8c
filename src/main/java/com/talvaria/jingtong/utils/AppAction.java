package com.talvaria.jingtong.utils;

import appcore.ActivityGuard;
import com.talvaria.jingtong.web.ChromeWebView;
import logging.AppLog;

/**
 * The app's actions by kind; 7: the main screen found a stored version that is neither
 * standard nor enterprise, so the next resume switches it back to standard; 17: share the image a
 * page's user long-pressed (target: the ChromeWebView, value: the image URL).
 */
public final class AppAction implements Runnable {
    private final int kind;
    private final Object target;
    private final Object value;

    public AppAction(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 7) {
            AppLog.info("MainActivity", "unknown version " + value + ", reset to standard on resume");
            ActivityGuard.resetVersion = true;
        } else if (kind == 17) {
            ChromeWebView.downloadImage((ChromeWebView) target, (String) value);
        }
    }
}
