package eventtrack;

import android.content.Context;

import logging.AppLog;

/**
 * Tracks an app event by name.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(Context context, String event) {
        AppLog.debug("EventTracker", event);
    }
}
