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
        }
    }
}
