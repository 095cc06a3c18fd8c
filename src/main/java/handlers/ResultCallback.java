package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of a template task queue, named after its queue.
 */
public class ResultCallback extends Handler {
    public final String name;

    public ResultCallback(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    @Override
    public String toString() {
        return "ResultCallback{" + name + '}';
    }
}
