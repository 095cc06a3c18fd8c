package androidx.camera.core.impl.utils.futures;

import com.weltetia.app.mall.bundle.mobileConfig.MobileConfigHolder;
import com.weltetia.app.mall.bundle.mobileConfig.SwitchFetcher;

/**
 * A posted job bound to the object that posted it. The outer's type (and the kind, where given)
 * picks what it does.
 */
public final class i_2 implements Runnable {
    /** SwitchFetcher: take the gateway's basic config into the switches in force. */
    private static final int KIND_SWITCH_FETCH = 1;

    /** TouchAreaExpander: widen the touch area of the view (value) once it is laid out. */
    private static final int KIND_EXPAND_TOUCH = 11;

    /** ChromeWebView: save the long-pressed image (value) to the album, asking for permission first. */
    private static final int KIND_WEB_SAVE_IMAGE = 17;

    private final Object outer;
    private final int kind;
    private Object value;

    public i_2(Object outer) {
        this.outer = outer;
        this.kind = outer instanceof SwitchFetcher ? KIND_SWITCH_FETCH : 0;
    }

    public i_2(Object outer, int kind, Object value, boolean flag) {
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
