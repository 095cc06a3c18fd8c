package handlers;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler; the index names its user (4: the main screen's delayed tasks). */
public final class IndexedHandler extends Handler {
    public final int index;

    public IndexedHandler(int index) {
        super(Looper.getMainLooper());
        this.index = index;
    }
}
