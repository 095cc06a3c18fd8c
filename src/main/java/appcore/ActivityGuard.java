package appcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide state shared by the screens (foreground flag, font scale, login type, version switch)
 * and the two task runners: a background pool and the main thread.
 */
public final class ActivityGuard {
    public static volatile boolean foreground;
    public static float fontScale = 1f;
    public static int loginType;
    public static boolean resetVersion;
    /** Handler of the background monitor; LifecycleChecker clears it when the app comes back. */
    public static Handler monitorHandler;
    /** Work queued on the main thread while the app goes to the background. */
    public static Runnable pendingTask;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ActivityGuard() {
    }

    /** Runs work off the main thread. */
    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void runTask(Runnable task) {
        POOL.execute(task);
    }

    /** Runs work on the main thread, after what is already queued there. */
    public static void run(Runnable task) {
        MAIN.post(task);
    }

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    public static void cancelPendingTasks() {
        if (pendingTask != null) {
            MAIN.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /** True when the system recreates the activity from saved state (e.g. after the process died). */
    public static boolean isRecreated(Activity activity, Bundle savedInstanceState) {
        return savedInstanceState != null;
    }

    public static boolean shouldRedirect(Activity activity, Bundle savedInstanceState) {
        return isRecreated(activity, savedInstanceState);
    }

    /** Restarts the app from its launcher activity and closes the recreated one. */
    public static void relaunch(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    public static void redirect(Activity activity) {
        relaunch(activity);
    }
}
