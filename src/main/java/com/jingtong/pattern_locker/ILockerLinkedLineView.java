package com.jingtong.pattern_locker;

import android.graphics.Canvas;

import java.util.List;

/** Draws the line through the hit cells, on to the finger at (endX, endY). */
public interface ILockerLinkedLineView {
    void draw(Canvas canvas, List<Integer> hitIndexList, List<CellBean> cells, float endX, float endY, boolean isError);
}
