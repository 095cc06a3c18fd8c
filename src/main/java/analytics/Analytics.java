package analytics;

import java.util.Map;

import appcore.AppHolder;
import eventtrack.EventTracker;

/** The app's event tracking: an event by name with its parameters, handed to the event tracker. */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void track(EventBuilder event) {
        track(event.name, event.params);
    }

    public void track(String name, Map<String, String> params) {
        if (name == null || name.isEmpty()) return;
        EventTracker.track(AppHolder.context, name, params);
    }

    /** As track(name, params). */
    public void trackEvent(String name, Map<String, String> params) {
        track(name, params);
    }
}
