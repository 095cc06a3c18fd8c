package com.megvii.lv5;

import android.app.Activity;

/**
 * Registers the detection page's system back callback; same mechanism as LifecycleHelper.
 */
public class ExitCallbackRegistry {
    public static Object register(Activity activity, final ExitCallback callback) {
        return LifecycleHelper.register(activity, new BackPressListener() {
            @Override
            public void onBack() {
                callback.onExit();
            }
        });
    }

    public static void unregister(Activity activity, Object handle) {
        LifecycleHelper.unregister(activity, handle);
    }
}
