/*
 * Paints a hit cell in three passes with one reused paint: a disc in the fill colour, a ring of
 * the style's line width in the hit or error colour, then a centre dot of a third of the radius in
 * that same colour (a radius of 24 gives an 8 px dot).
 */
package com.jingtong.pattern_locker;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A hit cell: a ring in the hit (or error) colour round a filled dot. */
public class DefaultLockerHitCellView implements IHitCellView {
    public final CellStyle style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DefaultLockerHitCellView(CellStyle style) {
        this.style = style;
    }

    @Override
    public void draw(Canvas canvas, CellBean cell, boolean isError) {
        int color = isError ? style.errorColor : style.hitColor;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.fillColor);
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(style.lineWidth);
        paint.setColor(color);
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cell.x, cell.y, cell.radius / 3f, paint);
    }
}
