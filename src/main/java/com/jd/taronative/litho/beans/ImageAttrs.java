/*
 * Plain holder of image load attributes: source, placeholder and referer strings, a scale type
 * that defaults to FIT_CENTER, size and cap values, a loop count, and event ids where -1 marks an
 * unset handler.
 */
package com.jd.taronative.litho.beans;

import android.graphics.ColorFilter;
import android.util.Pair;
import android.widget.ImageView;

public class ImageAttrs {
    public String url;
    public String placeHolder;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public ColorFilter colorFilter;
    public int onErrorEvent = -1;
    public int onSuccessEvent = -1;
    public int onCompleteEvent = -1;
    public float size;
    public float width;
    public float height;
    public Pair<Float, Boolean> capWidth;
    public Pair<Float, Boolean> capHeight;
    public int loopCount = 0;
    public String referer;
    public String imageConfig;
}
