package tracking;

import android.view.View;

import eventtrack.EventTracker;

/**
 * Click tracking for the app's views: each click is tracked as "click:" plus the view's resource
 * name, or its class when it has no id.
 */
public final class ClickTracker {
    private ClickTracker() {
    }

    public static void trackClick(View v) {
        if (v == null) {
            return;
        }
        String name;
        try {
            name = v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        } catch (RuntimeException e) {
            name = v.getClass().getSimpleName();
        }
        EventTracker.track(v.getContext(), "click:" + name);
    }

    public static void onViewClicked(View v) {
        trackClick(v);
    }

    public static void track(View v) {
        trackClick(v);
    }
}
