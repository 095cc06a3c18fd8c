/*
 * A ScrollView whose height stops at a maxHeight attribute while still wrapping shorter content.
 */
package com.talvaria.jingtong.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.talvaria.jingtong.R;

public class MaxHeightScrollView extends ScrollView {
    public final int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyScrollView);
        // Read from index 0 of the MyScrollView styleable; 0 means no limit.
        this.maxHeight = a.getLayoutDimension(0, 0);
        a.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMeasureSpec2 = heightMeasureSpec;
        if (this.maxHeight > 0) {
            // Integer.MIN_VALUE has the bit pattern of MeasureSpec.AT_MOST, so the height is
            // capped at maxHeight, and the parent's own height spec is then ignored.
            heightMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(this.maxHeight, Integer.MIN_VALUE);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }
}
