package imageload;

import android.graphics.drawable.Drawable;

import com.jd.silk.view.image.ImageResults;
import com.jd.silk.view.image.TNImage;
import com.jd.taronative.api.interfaces.ITNImageLoader;

/**
 * Image requests of template views, one per kind. Kind 14: a TNImage's url; the result is shown
 * only if the image still wants that url.
 */
public class ImageRequestCallback implements ITNImageLoader.Callback {
    private final TNImage image;
    private final int kind;
    private final String url;
    private final boolean placeholderOnFailure;

    public ImageRequestCallback(TNImage image, int kind, String url, boolean placeholderOnFailure) {
        this.image = image;
        this.kind = kind;
        this.url = url;
        this.placeholderOnFailure = placeholderOnFailure;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        if (kind == 14) {
            ImageResults.post(() -> ImageResults.loaded(image, url, drawable));
        }
    }

    @Override
    public void onFailure(String message) {
        if (kind == 14) {
            ImageResults.post(() -> ImageResults.failed(image, url, placeholderOnFailure));
        }
    }
}
