package com.jd.silk.view.interfaces;

/**
 * A view placed from Yoga's layout results: updateSize stores the frame (left, top, width, height)
 * and the padding, and the getters give the edges the parent lays the view out at.
 */
public interface YogaLayoutInfo {
    int getYogaLeft();

    int getYogaTop();

    int getYogaRight();

    int getYogaBottom();

    void updateSize(int left, int top, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom);
}
