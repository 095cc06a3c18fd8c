package helper;

import android.app.Activity;

/** Helps a screen with its reminders: the screen it belongs to. */
public class ActivityHelper {
    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
