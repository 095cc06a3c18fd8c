package com.jd.taronative.api.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jd.taronative.litho.beans.ImageAttrs;

/**
 * The host's image loader, chosen per url by ITNImageLoaderFactory.
 */
public interface ITNImageLoader {

    /**
     * Result of an asynchronous load.
     */
    interface Callback {
        void onSuccess(Drawable drawable);

        void onFailure(String message);
    }

    void loadImage(String url, Callback callback);

    /**
     * roundingParams: corner radii the caller wants applied, or null.
     */
    void loadImage(String url, Object roundingParams, Callback callback);

    void loadImage(String url, Object roundingParams, ImageAttrs attrs, Callback callback);

    /**
     * A cached bitmap for the url, or null; never starts a load.
     */
    Bitmap getBitmapFromCache(String url);

    /**
     * A cached bitmap for the url decoded with the given options, or null.
     */
    Bitmap getImageCacheWithOptions(String url, Object options);
}
