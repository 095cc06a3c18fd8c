package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

/**
 * Runtime permissions asked by request code: request() runs the task at once when every permission
 * is held, else asks for them and keeps the task; dispatch() (from the activity's
 * onRequestPermissionsResult) runs it when all were granted and drops it either way.
 */
public final class PermissionDispatcher {
    private static final SparseArray<Runnable> PENDING = new SparseArray<>();

    private PermissionDispatcher() {
    }

    public static void request(Activity activity, int requestCode, String[] permissions, Runnable onGranted) {
        boolean held = true;
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                held = false;
                break;
            }
        }
        if (held) {
            onGranted.run();
            return;
        }
        synchronized (PENDING) {
            PENDING.put(requestCode, onGranted);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public static void dispatch(int requestCode, String[] permissions, int[] grantResults) {
        Runnable task;
        synchronized (PENDING) {
            task = PENDING.get(requestCode);
            PENDING.remove(requestCode);
        }
        if (task == null || grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        task.run();
    }
}
