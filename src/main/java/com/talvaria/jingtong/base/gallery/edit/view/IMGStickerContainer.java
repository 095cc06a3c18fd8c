/*
 * View group that centers its only child in its bounds and lays out nothing when it has zero or
 * several children.
 */
package com.talvaria.jingtong.base.gallery.edit.view;

import android.view.View;
import android.view.ViewGroup;

public class IMGStickerContainer extends ViewGroup {
    protected IMGStickerContainer() {
        super(null);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 1) {
            final View child = getChildAt(0);
            if (child != null) {
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();
                // The shifts halve the sums and sizes: with l 0, r 200 and width 50, x is 100 - 25
                // = 75 and the right edge is 125.
                final int x = (l + r >> 1) - (width >> 1);
                final int y = (t + b >> 1) - (height >> 1);
                child.layout(x, y, (l + r >> 1) + (width >> 1), (t + b >> 1) + (height >> 1));
            }
        }
    }
}
