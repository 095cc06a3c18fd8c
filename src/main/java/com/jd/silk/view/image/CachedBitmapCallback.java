package com.jd.silk.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Shows a bitmap from the shared cache once ImageDrawTask has drawn it; the size remembered is the
 * bitmap's own.
 */
public class CachedBitmapCallback implements ImageDrawTask.Callback {
    private final TNImage image;
    private final String url;
    private final Bitmap bitmap;

    public CachedBitmapCallback(TNImage image, String url, Bitmap bitmap) {
        this.image = image;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void onDrawn(Drawable drawable) {
        if (!ImageResults.current(image, url)) {
            return;
        }
        ImageSizeCache.getInstance().put(url, bitmap.getWidth(), bitmap.getHeight());
        ImageResults.show(image, url, drawable);
    }
}
