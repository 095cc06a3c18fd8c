package vsync;

import android.view.Choreographer;

import com.jd.silk.utils.VSyncMonitor;

/**
 * The frame callback VSyncMonitor posts: when the frame comes, a new frame may be asked for
 * again.
 */
public class VSyncCallback implements Choreographer.FrameCallback {
    @Override
    public void doFrame(long frameTimeNanos) {
        synchronized (VSyncMonitor.class) {
            VSyncMonitor.posted = false;
        }
    }
}
