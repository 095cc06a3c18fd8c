/*
 * show checks the message and the shared app context. It then makes the toast directly on the main
 * thread, or posts the same call to a main-looper handler from any other thread.
 */
package toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import appcore.AppHolder;

/**
 * Shows a short toast on the main thread; an empty message shows nothing.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        if (TextUtils.isEmpty(msg) || AppHolder.context == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppHolder.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // AppHolder.context is read again when the posted task runs, not when show is called.
            MAIN.post(() -> Toast.makeText(AppHolder.context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
