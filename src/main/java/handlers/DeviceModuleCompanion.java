/*
 * Handles main-thread messages for the preview. Message 0 hides the bars only while they are shown
 * and clears the same barsVisible flag that AdapterListener toggles.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

import java.lang.ref.WeakReference;

/** The preview's main-thread handler; message 0 puts the bars away. */
public class DeviceModuleCompanion extends Handler {
    /**
     * Held weakly so that a pending message does not keep a closed screen alive. Once the screen
     * is collected, the message does nothing.
     */
    private final WeakReference<ActivityImageSelect> select;

    public DeviceModuleCompanion(ActivityImageSelect select) {
        super(Looper.getMainLooper());
        this.select = new WeakReference<>(select);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivityImageSelect activity = select.get();
        if (msg.what == 0 && activity != null && activity.barsVisible) {
            activity.barsVisible = false;
            ActivityImageSelect.hideBars(activity);
        }
    }
}
