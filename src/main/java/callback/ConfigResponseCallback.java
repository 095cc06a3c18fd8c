package callback;

import android.view.View;

import com.jd.silk.view.viewgroup.TNViewGroup;

import visibility.VisibilityTracker;

/**
 * Callbacks several parts keep under this name, told apart by owner. A template container
 * (TNViewGroup): it has come into view, so the template is told (appear event).
 */
public class ConfigResponseCallback implements VisibilityTracker.Listener {
    private final Object owner;

    public ConfigResponseCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onAppear(View view, long appearId) {
        if (owner instanceof TNViewGroup) {
            TNViewGroup group = (TNViewGroup) owner;
            if (group.tnContext != null && appearId > -1) {
                group.tnContext.postEvent(appearId);
            }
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
