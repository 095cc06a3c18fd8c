/*
 * recordStart stamps a wall-clock start time in milliseconds and posts a Choreographer frame
 * callback that holds this instance. A single TimeCallback is kept, and each call to
 * addTimeCallback replaces the previous one.
 */
package com.jd.silk.metrics;

import frames.FrameCallback;

import android.view.Choreographer;

public class TNFrameMetrics {

    public long startTime = 0L;
    public long endTime = 0L;
    public TimeCallback callback;

    public void addTimeCallback(TimeCallback timeCallback) {
        callback = timeCallback;
    }

    public void recordStart() {
        startTime = System.currentTimeMillis();
        // Must run on a thread with a looper, because Choreographer.getInstance is per thread.
        Choreographer.getInstance().postFrameCallback(new FrameCallback(this, 0));
    }

    public interface TimeCallback {
        void onMetricFinish(long start, long end, long processTime);
    }
}
