/*
 * Serves the template engine's image requests through Glide on the application context. Each load
 * goes into a CustomTarget, which records the bitmap under its url when the result is a
 * BitmapDrawable and forwards the result to the callback. When Glide clears that target, the entry
 * is dropped only if it still holds that target's bitmap. getBitmapFromCache reads the same map,
 * so it finds an image only while some load still holds it.
 */
package com.talvaria.jingtong.tn.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jd.taronative.api.interfaces.ITNImageLoader;
import com.jd.taronative.litho.beans.ImageAttrs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The template views' image loader over Glide. Loaded images are kept by url so a card being
 * reloaded can show them at once (getBitmapFromCache).
 */
public class TNGlideImageLoader implements ITNImageLoader {

    private final Context context;
    private final Map<String, Bitmap> loaded = new ConcurrentHashMap<>();

    public TNGlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void loadImage(String url, Callback callback) {
        load(url, 0, 0, callback);
    }

    @Override
    public void loadImage(String url, Object roundingParams, Callback callback) {
        load(url, 0, 0, callback);
    }

    /**
     * A size in the attributes (px) is requested as is.
     */
    @Override
    public void loadImage(String url, Object roundingParams, ImageAttrs attrs, Callback callback) {
        // Width and height are rounded to whole pixels, so 120.6 becomes 121. Missing attributes
        // give 0.
        int w = attrs != null ? Math.round(attrs.width) : 0;
        int h = attrs != null ? Math.round(attrs.height) : 0;
        load(url, w, h, callback);
    }

    private void load(final String url, int width, int height, final Callback callback) {
        if (url == null || url.isEmpty()) {
            // A null or empty url fails at once, without a Glide request.
            if (callback != null) callback.onFailure("empty url");
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // Both sides must be positive; a 0 on either side leaves sizing to Glide.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(new CustomTarget<Drawable>() {
            // Remembers the bitmap this target put into the map, for the identity check when it is
            // cleared.
            private Bitmap bitmap;

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only bitmap drawables are recorded. Other drawable kinds still reach the
                // callback but are not cached.
                if (resource instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) resource).getBitmap();
                    loaded.put(url, bitmap);
                }
                if (callback != null) callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) callback.onFailure("load failed: " + url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Two loads of the same url share one key. The identity check keeps the bitmap of
                // a newer load when an older target is cleared.
                if (bitmap != null && loaded.get(url) == bitmap) {
                    loaded.remove(url);
                }
                bitmap = null;
            }
        });
    }

    @Override
    public Bitmap getBitmapFromCache(String url) {
        return url == null ? null : loaded.get(url);
    }

    @Override
    public Bitmap getImageCacheWithOptions(String url, Object options) {
        return getBitmapFromCache(url);
    }
}
