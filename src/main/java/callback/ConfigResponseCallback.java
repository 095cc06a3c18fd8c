package callback;

import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.exception.HttpException;
import com.weltetia.jdma.http.HttpCallback;
import com.weltetia.jdma.strategy.ConfigRunnable;

/**
 * A response callback bound to the object that asked (its outer). The outer's type picks the kind;
 * each kind does what its call site needs.
 */
public final class ConfigResponseCallback implements HttpCallback {
    /** JDMA strategy config request (ConfigRunnable). */
    private static final int KIND_JDMA_CONFIG = 1;

    private final Object outer;
    private final int kind;

    public ConfigResponseCallback(Object outer) {
        this.outer = outer;
        this.kind = kindOf(outer);
    }

    private static int kindOf(Object outer) {
        if (outer instanceof ConfigRunnable) {
            return KIND_JDMA_CONFIG;
        }
        return 0;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        switch (kind) {
            case KIND_JDMA_CONFIG:
                ((ConfigRunnable) outer).configSuccess(response.getLastModified(), response.getBody());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(HttpException e) {
        switch (kind) {
            case KIND_JDMA_CONFIG:
                ((ConfigRunnable) outer).configFail();
                break;
            default:
                break;
        }
    }
}
