package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * Permission checks: allGranted(context, permissions) is true when every one of them is granted;
 * request(...) runs onGranted at once when they are, else asks for them and runs it when the activity hands the answer
 * to onResult(requestCode, grantResults) with all granted.
 */
public final class PermissionChecks {
    private PermissionChecks() {
    }

    public static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private static final SparseArray<Runnable> PENDING = new SparseArray<>();

    public static void request(int requestCode, Activity activity, String[] permissions, Runnable onGranted) {
        if (allGranted(activity, permissions)) {
            onGranted.run();
            return;
        }
        PENDING.put(requestCode, onGranted);
        activity.requestPermissions(permissions, requestCode);
    }

    public static void onResult(int requestCode, int[] grantResults) {
        Runnable onGranted = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        if (onGranted == null || grantResults.length == 0) return;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return;
        }
        onGranted.run();
    }
}
