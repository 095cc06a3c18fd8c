/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library, not served): an
 * image view (the library adds pinch zoom, which nothing here calls).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
