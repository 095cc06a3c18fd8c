package com.megvii.lv5;

import android.app.Activity;
import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Registers a back callback with the activity's back dispatcher (Android 13 and later, where
 * onBackPressed is no longer called for predictive back); returns the handle to unregister.
 */
public class LifecycleHelper {
    public static Object register(Activity activity, final BackPressListener listener) {
        if (Build.VERSION.SDK_INT < 33 || activity == null || listener == null) {
            return null;
        }
        OnBackInvokedCallback callback = new OnBackInvokedCallback() {
            @Override
            public void onBackInvoked() {
                listener.onBack();
            }
        };
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        return callback;
    }

    public static void unregister(Activity activity, Object handle) {
        if (Build.VERSION.SDK_INT >= 33 && activity != null && handle instanceof OnBackInvokedCallback) {
            activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback((OnBackInvokedCallback) handle);
        }
    }
}
