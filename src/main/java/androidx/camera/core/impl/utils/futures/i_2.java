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

    private final Object outer;
    private final int kind;

    public i_2(Object outer) {
        this.outer = outer;
        this.kind = outer instanceof SwitchFetcher ? KIND_SWITCH_FETCH : 0;
    }

    @Override
    public void run() {
        switch (kind) {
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
