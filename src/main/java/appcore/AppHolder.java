package appcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Holds the application and the activity in front; JtApp fills it at start.
 */
public final class AppHolder {
    public static Application application;
    public static Application app;
    public static Context context;
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static long lastAction;

    private AppHolder() {
    }

    public static void init(Application application) {
        AppHolder.application = application;
        AppHolder.app = application;
        AppHolder.context = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { current = new WeakReference<>(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (current.get() == a) current = new WeakReference<>(null);
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /** The activity in front, or null when none is alive. */
    public static Activity currentActivity() {
        Activity a = current.get();
        return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
    }

    /** True for a repeated action within 500 ms of the last one (a double tap), which is skipped. */
    public static boolean shouldSkip() {
        long now = SystemClock.elapsedRealtime();
        boolean skip = now - lastAction < 500;
        if (!skip) lastAction = now;
        return skip;
    }
}
