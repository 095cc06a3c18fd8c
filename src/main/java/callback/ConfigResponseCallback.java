package callback;

import android.view.View;

import com.jd.silk.view.viewgroup.TNViewGroup;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.exception.HttpException;
import com.weltetia.jdma.http.HttpCallback;
import com.weltetia.jdma.strategy.ConfigRunnable;

import visibility.VisibilityTracker;

/**
 * Callbacks several parts keep under this name, told apart by their owner:
 * a template container (TNViewGroup) that came into view tells its template (appear event);
 * the JDMA strategy config request (ConfigRunnable) gets its response.
 */
public class ConfigResponseCallback implements VisibilityTracker.Listener, HttpCallback {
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
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        if (owner instanceof ConfigRunnable) {
            ((ConfigRunnable) owner).configSuccess(response.getLastModified(), response.getBody());
        }
    }

    @Override
    public void onFailure(HttpException e) {
        if (owner instanceof ConfigRunnable) {
            ((ConfigRunnable) owner).configFail();
        }
    }
}
