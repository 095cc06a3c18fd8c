package com.jd.silk.view.drawable;

/**
 * Where a linear background gradient runs to, as in CSS "to right" or "to bottom left". The fractions
 * give the end point in the bounds; the gradient starts at the opposite point.
 */
public enum GradientDirection {
    TO_TOP(0.5f, 0f),
    TO_BOTTOM(0.5f, 1f),
    TO_LEFT(0f, 0.5f),
    TO_RIGHT(1f, 0.5f),
    TO_TOP_LEFT(0f, 0f),
    TO_TOP_RIGHT(1f, 0f),
    TO_BOTTOM_LEFT(0f, 1f),
    TO_BOTTOM_RIGHT(1f, 1f);

    public final float endX;
    public final float endY;

    GradientDirection(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
    }

    public float startX() {
        return 1f - endX;
    }

    public float startY() {
        return 1f - endY;
    }
}
