package tracker;

import android.view.View;

import tracking.ClickTracker;

/**
 * Click tracking for template views; the same tracking as the app's own views.
 */
public final class ViewClickTracker {
    private ViewClickTracker() {
    }

    public static void trackClick(View v) {
        ClickTracker.trackClick(v);
    }
}
