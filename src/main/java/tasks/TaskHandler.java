package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler autoplay timers post their ticks on.
 */
public class TaskHandler extends Handler {
    public TaskHandler() {
        super(Looper.getMainLooper());
    }
}
