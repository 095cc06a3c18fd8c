package com.jd.taronative.utils;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline image of rich text, sitting on the baseline at its drawable's bounds.
 */
public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
