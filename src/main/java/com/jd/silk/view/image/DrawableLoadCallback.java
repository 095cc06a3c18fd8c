package com.jd.silk.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jd.taronative.api.TaroNative;
import com.jd.taronative.api.interfaces.ITNImageLoader;

/**
 * Loads an image that asked to be cached: the bitmap goes into the shared cache, then is drawn to
 * the view's height like a cache hit.
 */
public class DrawableLoadCallback implements ITNImageLoader.Callback {
    private final TNImage image;
    private final String url;
    private final Context context;

    public DrawableLoadCallback(TNImage image, String url, Context context) {
        this.image = image;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        Bitmap bitmap = TNImage.toBitmap(drawable);
        if (bitmap == null) {
            ImageResults.post(() -> ImageResults.failed(image, url, false));
            return;
        }
        TaroNative.INSTANCE.getBitmapCache().put(url, bitmap);
        TaroNative.INSTANCE.executeAsyncTask(new ImageDrawTask(image, bitmap, context, image.attrs, image.height, new CachedBitmapCallback(image, url, bitmap)));
    }

    @Override
    public void onFailure(String message) {
        ImageResults.post(() -> ImageResults.failed(image, url, false));
    }
}
