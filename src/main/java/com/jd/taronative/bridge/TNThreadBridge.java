package com.jd.taronative.bridge;

import android.os.Handler;
import android.os.Looper;

import com.jd.taronative.utils.TNUtils;

public class TNThreadBridge {

    private static final Handler sWorker = new Handler(Looper.getMainLooper());

    private static boolean isMainThread() {
        return TNUtils.isMainThread();
    }

    /**
     * Posts to the main looper, so postTask always runs on the main thread.
     */
    private static void execute(final long ptr) {
        sWorker.post(() -> postTask(ptr));
    }

    private static void postTask(final long ptr) { TNEngineTasks.postTask(ptr); }
}
