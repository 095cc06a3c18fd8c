package pool;

import android.view.View;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Views made ahead of time (with a MutableContextWrapper, so they can move to the page that takes
 * them), one queue per view kind: images, texts, rich texts and text inputs.
 */
public final class ImageViewPool {
    private static volatile ImageViewPool instance;

    public final ConcurrentLinkedQueue<View> queue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<View> textViewQueue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<View> richTextQueue = new ConcurrentLinkedQueue<>();
    public final ConcurrentLinkedQueue<View> textInputQueue = new ConcurrentLinkedQueue<>();

    public static ImageViewPool getInstance() {
        if (instance == null) {
            synchronized (ImageViewPool.class) {
                if (instance == null) {
                    instance = new ImageViewPool();
                }
            }
        }
        return instance;
    }

    public void clear() {
        queue.clear();
        textViewQueue.clear();
        richTextQueue.clear();
        textInputQueue.clear();
    }
}
