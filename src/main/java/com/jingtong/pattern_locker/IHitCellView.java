package com.jingtong.pattern_locker;

import android.graphics.Canvas;

/** Draws a hit cell, in the error style when isError. */
public interface IHitCellView {
    void draw(Canvas canvas, CellBean cell, boolean isError);
}
