package com.jd.silk.view.image;

import android.graphics.drawable.Drawable;

import com.jd.taronative.api.interfaces.ITNImageLoader;

/**
 * Placeholder loads of a TNImage, one per kind. Kind 0: an app:// source becomes the placeholder,
 * shown until the image's own url has loaded.
 */
public class BaseImageCallback implements ITNImageLoader.Callback {
    private final TNImage image;
    private final String source;
    private final int kind;

    public BaseImageCallback(TNImage image, String source, int kind) {
        this.image = image;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        if (kind != 0) {
            return;
        }
        ImageResults.post(() -> {
            if (image.attrs == null || !source.equals(image.attrs.source)) {
                return;
            }
            image.placeholder = drawable;
            if (image.getDrawable() == null || image.getDrawable() == image.loadingDrawable) {
                image.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void onFailure(String message) {
    }
}
