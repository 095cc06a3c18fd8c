package callback;

import android.content.res.Resources;
import android.view.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvaria.jingtong.ui.main.MainActivity;

import eventtrack.EventTracker;

/**
 * Shared hook class of the app (short package "callback"), used in several roles:
 * the click hook (onViewClicked), and the UI-compat state of the bundled widgets ({@link #state}, read
 * when they are built; {@link #getInstance()}, asked for when a widget finds no Activity context, counts
 * those misses), and the push-tap dispatch (a tapped message reaches the running main screen with its
 * extras, which the main screen hands on).
 */
public final class ResultCallback {
    /** 0 until a host changes it. */
    public static volatile int state = 0;
    private static final ResultCallback INSTANCE = new ResultCallback();
    private volatile int missingActivityContext;

    private ResultCallback() {
    }

    /** Click hook: every handled click reports the view's id name to the app's event tracker. */
    public static void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        String name = "no_id";
        if (view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                name = String.valueOf(view.getId());
            }
        }
        EventTracker.track(view.getContext(), "click:" + name);
    }

    /** Notes one widget scaled without an Activity context and returns the shared instance. */
    public static ResultCallback getInstance() {
        INSTANCE.missingActivityContext++;
        return INSTANCE;
    }

    public int getMissingActivityContext() {
        return missingActivityContext;
    }

    public static void dispatch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
        activity.finish();
    }
}
