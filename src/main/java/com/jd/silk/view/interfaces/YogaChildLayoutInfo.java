package com.jd.silk.view.interfaces;

/**
 * A child whose Yoga padding widens the frame its parent lays it out at (see TNViewGroup.onLayout).
 */
public interface YogaChildLayoutInfo {
    int getYogaPaddingLeft();

    int getYogaPaddingTop();

    int getYogaPaddingRight();

    int getYogaPaddingBottom();
}
