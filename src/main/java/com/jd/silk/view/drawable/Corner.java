package com.jd.silk.view.drawable;

/**
 * The four corners of a background, in the order ReactViewBackground stores their radii.
 */
public enum Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
