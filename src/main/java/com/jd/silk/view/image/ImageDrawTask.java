package com.jd.silk.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import imageprops.ImageAttributes;

/**
 * Off the main thread: scales a cached bitmap to the view's height (keeping its aspect ratio; as
 * it is when the height is not known yet) and hands the drawable to the callback on the view's
 * thread.
 */
public class ImageDrawTask implements Runnable {

    public interface Callback {
        void onDrawn(Drawable drawable);
    }

    private final TNImage image;
    private final Bitmap bitmap;
    private final Context context;
    private final ImageAttributes attrs;
    private final int height;
    private final Callback callback;

    public ImageDrawTask(TNImage image, Bitmap bitmap, Context context, ImageAttributes attrs, int height, Callback callback) {
        this.image = image;
        this.bitmap = bitmap;
        this.context = context;
        this.attrs = attrs;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap drawn = bitmap;
        if (height > 0 && bitmap.getHeight() > 0 && bitmap.getHeight() != height) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * (height / (float) bitmap.getHeight())));
            drawn = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), drawn);
        ImageResults.post(() -> callback.onDrawn(drawable));
    }
}
