package com.talvaria.jingtong.utils;

import com.weltetia.app.mall.bundle.mobileConfig.MobileConfigHolder;
import com.weltetia.app.mall.bundle.mobileConfig.SwitchFetcher;

/**
 * A job bound to the object that made it (its owner). The owner's type (and the kind, where
 * given) picks what it does.
 */
public final class OwnerTask implements Runnable {
    /** SwitchFetcher: take the gateway's basic config into the switches in force. */
    private static final int KIND_SWITCH_FETCH = 1;

    /** TouchAreaExpander: widen the touch area of the view (value) once it is laid out. */
    private static final int KIND_EXPAND_TOUCH = 11;

    /** ChromeWebView: save the long-pressed image (value) to the album, asking for permission first. */
    private static final int KIND_WEB_SAVE_IMAGE = 17;

    private final Object outer;
    private final int kind;
    private Object value;

    public OwnerTask(Object outer) {
        this.outer = outer;
        this.kind = outer instanceof SwitchFetcher ? KIND_SWITCH_FETCH : 0;
    }

    public OwnerTask(Object outer, int kind, Object value, boolean flag) {
        this.outer = outer;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_EXPAND_TOUCH:
                ((touch.TouchAreaExpander) outer).expand((android.view.View) value);
                break;
            case KIND_WEB_SAVE_IMAGE:
                com.talvaria.jingtong.web.ChromeWebView.saveImageWithPermission(
                        (com.talvaria.jingtong.web.ChromeWebView) outer, (String) value);
                break;
            case KIND_SWITCH_FETCH: {
                SwitchFetcher fetcher = (SwitchFetcher) outer;
                fetcher.onFetchStart();
                boolean fail = true;
                try {
                    String basic = fetcher.getRealSwitchConfig();
                    if (!basic.isEmpty()) {
                        MobileConfigHolder.getInstance().setBasicConfig(basic);
                        fail = false;
                    }
                } catch (RuntimeException e) {
                    android.util.Log.w("SwitchFetcher", "bad x-switch-config", e);
                } finally {
                    fetcher.onFetchEnd(fail);
                }
                break;
            }
            default:
                break;
        }
    }
}
