package com.jingtong.pattern_locker;

import android.graphics.Canvas;

/** Draws a cell that is not hit. */
public interface INormalCellView {
    void draw(Canvas canvas, CellBean cell);
}
