package frames;

import android.view.Choreographer;

import com.jd.silk.metrics.TNFrameMetrics;

/**
 * Frame callbacks, one per kind. Kind 0: the first frame after TNFrameMetrics.recordStart; it
 * records the end time and reports start, end and the time between.
 */
public class FrameCallback implements Choreographer.FrameCallback {
    private final Object owner;
    private final int kind;

    public FrameCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        switch (kind) {
            case 0 -> {
                TNFrameMetrics metrics = (TNFrameMetrics) owner;
                metrics.endTime = System.currentTimeMillis();
                if (metrics.callback != null) {
                    metrics.callback.onMetricFinish(metrics.startTime, metrics.endTime, metrics.endTime - metrics.startTime);
                }
            }
            default -> {
            }
        }
    }
}
