/*
 * Merges requests for a vsync frame callback. postSync posts at most one VSyncCallback until
 * posted is set back to false. It does nothing before init has captured the main thread's
 * Choreographer.
 */
package com.jd.silk.utils;

import vsync.VSyncCallback;

import android.os.Looper;
import android.view.Choreographer;

public class VSyncMonitor {

    private static final String TAG = "VSyncMonitor";

    private static Choreographer sChoreographer;   //  Choreographer 主线程执行
    /**********同步渲染********/
    public static boolean posted; // postSync 时置为true，控制同一帧只post一次

    public static void init() {
        // Captures the Choreographer only on the main thread. Calls from other threads leave it
        // null, which makes postSync a no-op.
        if (Looper.myLooper() == Looper.getMainLooper() && sChoreographer == null) {
            sChoreographer = Choreographer.getInstance();
        }
    }


    // 处理同步渲染SYNC的frameCallback
    public static void postSync() {
        if (sChoreographer == null) {
            return;
        }

        synchronized (VSyncMonitor.class) {
            if (posted) {     // 已经post了，不重复发
                return;
            }
            // Checked and set under the class lock so that concurrent callers post only one
            // callback; the post itself happens outside the lock.
            posted = true;
        }
        // vsync 后执行回调
        sChoreographer.postFrameCallback(new VSyncCallback());
    }

}
