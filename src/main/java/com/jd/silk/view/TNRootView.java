/*
 * Root FrameLayout whose draw, layout and measure overrides only delegate to FrameLayout. Marking
 * them final keeps subclasses from changing these steps.
 */
package com.jd.silk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class TNRootView extends FrameLayout {

    public TNRootView(@NonNull Context context) {
        super(context);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
