/*
 * Forwards an image load result to a TNImage through ImageResults.post while holding the image
 * only weakly. The caller sets target and url after construction.
 */
package imagecallback;

import android.graphics.drawable.Drawable;

import com.jd.silk.view.image.ImageResults;
import com.jd.silk.view.image.TNImage;
import com.jd.taronative.api.interfaces.ITNImageLoader;

import java.lang.ref.WeakReference;

/**
 * Like ImageRequestCallback, but holds the image weakly, so a pending request does not keep a
 * closed page's views alive. Kind 14: a TNImage's url.
 */
public class BitmapImageRequestCallback implements ITNImageLoader.Callback {
    /**
     * If target is null or its image has been collected, both outcomes are dropped.
     */
    public WeakReference<TNImage> target;
    public String url;
    private final int kind;
    private final boolean placeholderOnFailure;

    public BitmapImageRequestCallback(int kind, boolean placeholderOnFailure) {
        this.kind = kind;
        this.placeholderOnFailure = placeholderOnFailure;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        TNImage image = target != null ? target.get() : null;
        // The image is read into a local first, so it stays reachable for the posted task. Kinds
        // other than 14 are ignored.
        if (image != null && kind == 14) {
            ImageResults.post(() -> ImageResults.loaded(image, url, drawable));
        }
    }

    @Override
    public void onFailure(String message) {
        TNImage image = target != null ? target.get() : null;
        // Same rule as on success: a collected image or another kind posts nothing.
        if (image != null && kind == 14) {
            ImageResults.post(() -> ImageResults.failed(image, url, placeholderOnFailure));
        }
    }
}
