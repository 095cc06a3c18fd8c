package com.talvaria.jingtong.base.map;

import android.view.ViewGroup;

/**
 * After the list opens, the map above it shrinks to the space left (expandedOffset) when expanding
 * is allowed.
 */
public class SheetExpandCallback implements SendLocationActivity.HeightAnimationCallback {
    private final SendLocationActivity activity;
    private final boolean enableExpand;

    public SheetExpandCallback(SendLocationActivity activity, boolean enableExpand) {
        this.activity = activity;
        this.enableExpand = enableExpand;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        if (!enableExpand) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = activity.sheetContainer.getLayoutParams();
        layoutParams.height = activity.expandedOffset;
        activity.sheetContainer.setLayoutParams(layoutParams);
    }
}
