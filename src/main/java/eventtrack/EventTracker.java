package eventtrack;

import android.content.Context;

import java.util.Map;

import com.weltetia.jdma.iml.JDMAImpl;

import logging.AppLog;

/**
 * Tracks an app event by name: the app's analytics (JDMA) records it and sends it.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(Context context, String event) {
        AppLog.debug("EventTracker", event);
        JDMAImpl.sendEvent(context, event, null);
    }

    /** An event with its parameters. */
    public static void track(Context context, String event, Map<String, String> params) {
        AppLog.debug("EventTracker", event);
        JDMAImpl.sendEvent(context, event, params);
    }
}
