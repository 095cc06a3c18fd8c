/*
 * Stand-in for the template engine's native timer and thread entry points (TNTimerBridge's
 * callInterval/callTimeout and TNThreadBridge's postTask in libtaro_native_bridge). The Java engine
 * schedules no JS timers or native tasks, so a fired timer id is unknown to it and a task pointer
 * has nothing to run: the calls answer plainly.
 */
package com.jd.taronative.bridge;

public final class TNEngineTasks {

    private TNEngineTasks() {
    }

    /**
     * false: no JS interval has this id any more, so the worker drops it.
     */
    public static boolean callInterval(long id) {
        return false;
    }

    public static boolean callTimeout(long id) {
        return false;
    }

    public static void postTask(long ptr) {
    }
}
