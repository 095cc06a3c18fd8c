package com.jd.silk.view.utils.interfaces;

import android.graphics.Canvas;

/**
 * Implementers draw their content onto the canvas passed to draw2.
 */
public interface IBlur
{
    /**
     * Draws onto the given canvas.
     *
     * @param canvas Canvas
     */
    void draw2(Canvas canvas);
}
