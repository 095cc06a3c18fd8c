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

    /**
     * Takes back a view of a closed page: the pooled kinds go back into their queue (at most 20
     * each), cut loose from the page; clearContent also empties their content first.
     */
    public void release(View view, boolean clearContent) {
        if (view == null || view.getParent() != null) {
            return;
        }
        ConcurrentLinkedQueue<View> target;
        if (view instanceof com.jd.silk.view.image.TNImage) {
            target = queue;
            if (clearContent) {
                ((com.jd.silk.view.image.TNImage) view).setImageDrawable(null);
            }
        } else if (view instanceof com.jd.silk.view.rich.TNRichText) {
            target = richTextQueue;
        } else if (view instanceof com.jd.silk.view.text.TNTextView) {
            target = textViewQueue;
        } else if (view instanceof com.jd.silk.view.textinput.TNTextInput) {
            target = textInputQueue;
        } else {
            return;
        }
        if (!(view.getContext() instanceof android.content.MutableContextWrapper) || target.size() >= 20) {
            return;
        }
        if (clearContent && view instanceof android.widget.TextView && !(view instanceof com.jd.silk.view.image.TNImage)) {
            ((android.widget.TextView) view).setText("");
        }
        android.content.MutableContextWrapper wrapper = (android.content.MutableContextWrapper) view.getContext();
        wrapper.setBaseContext(wrapper.getApplicationContext());
        target.offer(view);
    }
}
