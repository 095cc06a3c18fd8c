package com.megvii.lv5;

import android.content.Context;

/**
 * Geometry of the detection page around the round face area: the area sits centred across the
 * width, its top 20% of the view height down, with the prompts above and below it.
 */
public class LayoutSizer {
    public static final LayoutSizer instance = new LayoutSizer();

    public int viewWidth;
    public int viewHeight;
    public int previewWidth;
    public int previewHeight;
    public float density = 1f;
    public float radius;
    public float coverTop;
    public float switcherTop;
    public float countdownTop;
    public float finishTop;
    public float verticalIconTop;
    public float verticalIconWidth;
    public float verticalIconHeight;

    public synchronized void init(Context context, int viewWidth, int viewHeight, int previewWidth, int previewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        density = context.getResources().getDisplayMetrics().density;
        radius = Math.min(viewWidth, viewHeight) * 0.35f;
        coverTop = viewHeight * 0.2f;
        float bottom = coverTop + 2 * radius;
        switcherTop = bottom + 24 * density;
        countdownTop = switcherTop + 48 * density;
        finishTop = bottom + 24 * density;
        verticalIconWidth = radius;
        verticalIconHeight = radius;
        verticalIconTop = coverTop + radius / 2;
    }

    /** Top of the prompt above the face area, moved by offset pixels. */
    public float offsetFor(int offset) {
        return Math.max(0f, coverTop - 64 * density) + offset;
    }

    /** Top of the action step bar. */
    public float actionTop() {
        return Math.max(0f, coverTop - 32 * density);
    }
}
