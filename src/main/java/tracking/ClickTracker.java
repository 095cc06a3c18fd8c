package tracking;

import android.view.View;

import eventtrack.EventTracker;

/**
 * Reports clicks on views to the event tracker, named after the view's id.
 */
public final class ClickTracker {
    private ClickTracker() {
    }

    public static void onViewClicked(View v) {
        if (v == null) {
            return;
        }
        String name;
        try {
            name = v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                    : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            name = String.valueOf(v.getId());
        }
        EventTracker.track(v.getContext(), "click_" + name);
    }
}
