package pool;

import android.view.View;
import android.view.ViewGroup;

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

    /**
     * A destroyed card gives its view back: it leaves its parent, and with reuse it waits in the
     * queue of its kind for the next card.
     */
    public void release(View view, boolean reuse) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (!reuse) {
            return;
        }
        if (view instanceof com.jd.silk.view.image.TNImage) {
            queue.offer(view);
        } else if (view instanceof com.jd.silk.view.text.TNTextView) {
            textViewQueue.offer(view);
        } else if (view instanceof com.jd.silk.view.rich.TNRichText) {
            richTextQueue.offer(view);
        } else if (view instanceof com.jd.silk.view.textinput.TNTextInput) {
            textInputQueue.offer(view);
        }
    }
}
