package tracking;

import android.view.View;

import eventtrack.EventTracker;

/**
 * Click tracking for the app's views: each click is tracked as "click" plus the view's resource
 * name, or its class when it has no id.
 * Reports clicks on views to the event tracker, named after the view's id.
 */
public final class ClickTracker {
    private ClickTracker() {
    }

    public static void trackClick(View v) {
    public static void onViewClicked(View v) {
        if (v == null) {
            return;
        }
        String name;
        try {
            name = v.getId() != View.NO_ID ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        } catch (Exception e) {
            name = v.getClass().getSimpleName();
        }
        EventTracker.track(v.getContext(), "click:" + name);
            name = v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                    : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            name = String.valueOf(v.getId());
        }
        EventTracker.track(v.getContext(), "click_" + name);
    }
}
