/*
 * Declares an empty public interface; it has no methods to implement.
 */
package com.talvaria.jingtong.utils;

public interface BitmapUtils$PictureCompressListener {

}
