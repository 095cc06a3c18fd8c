package com.talvaria.jingtong.utils;

/**
 * Bitmap回调
 */
public interface ImageLoader$BitmapCallback {
}
