package com.jd.silk.view.image;

import android.util.LruCache;
import android.util.Pair;

/**
 * The natural size (px) of images already seen, by url, so Yoga can measure an image before it is
 * loaded again.
 */
public final class ImageSizeCache {
    private static final ImageSizeCache INSTANCE = new ImageSizeCache();

    private final LruCache<String, Pair<Float, Float>> sizes = new LruCache<>(500);

    public static ImageSizeCache getInstance() {
        return INSTANCE;
    }

    public Pair<Float, Float> get(String url) {
        return url == null ? null : sizes.get(url);
    }

    public void put(String url, float width, float height) {
        if (url != null && width > 0 && height > 0) {
            sizes.put(url, new Pair<>(width, height));
        }
    }

    public Pair<Float, Float> getSize(String url) {
        return get(url);
    }

    public void putSize(String url, float width, float height) {
        put(url, width, height);
    }
}
