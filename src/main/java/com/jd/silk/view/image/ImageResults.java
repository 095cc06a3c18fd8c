package com.jd.silk.view.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * What every image callback does once a picture is ready for a TNImage: show it, remember its
 * size, ask for a layout if the image decides the size, and tell the template (load event); or,
 * on failure, tell the template (error event).
 */
public final class ImageResults {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageResults() {
    }

    /**
     * Runs on the main thread, whether or not the view is attached yet (View.post would wait for
     * the attach).
     */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void show(TNImage image, String url, Drawable drawable) {
        image.setImageDrawable(drawable);
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            ImageSizeCache.getInstance().put(url, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        image.setTag(-1717986919, "apm_valid_view");
        image.requestLayoutIfNeeded();
        if (image.events != null && image.events.loadId > 0 && image.tnContext != null) {
            image.tnContext.postEvent(image.events.loadId);
        }
    }

    public static void fail(TNImage image) {
        if (image.events != null && image.events.errorId > 0 && image.tnContext != null) {
            image.tnContext.postEvent(image.events.errorId);
        }
    }

    /**
     * True while the image still shows url, so a late result of an earlier url is dropped.
     */
    public static boolean current(TNImage image, String url) {
        return image.attrs != null && url != null && url.equals(image.attrs.url);
    }

    /**
     * A url request finished: shown when the image still wants that url.
     */
    public static void loaded(TNImage image, String url, Drawable drawable) {
        if (current(image, url)) {
            show(image, url, drawable);
        }
    }

    /**
     * A url request failed: the placeholder is shown when asked for and there is one.
     */
    public static void failed(TNImage image, String url, boolean showPlaceholder) {
        if (!current(image, url)) {
            return;
        }
        if (showPlaceholder && image.placeholder != null) {
            image.setImageDrawable(image.placeholder);
        }
        fail(image);
    }
}
