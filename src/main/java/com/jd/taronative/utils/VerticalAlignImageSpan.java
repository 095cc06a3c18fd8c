/*
 * Positions an ImageSpan's drawable within a text line by a vertical keyword, measured from the
 * baseline y. getSize enlarges the line's font metrics only when the image is taller than the
 * font, and returns the bounds' right edge as the width. draw translates the canvas so the image's
 * top lands where the keyword puts it.
 */
package com.jd.taronative.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline image of rich text aligned in its line by CSS vertical-align: "top", "middle",
 * "bottom", or the baseline for anything else.
 */
public class VerticalAlignImageSpan extends ImageSpan {

    private final String vertical;

    /**
     * vertical must not be null, because a switch on a null String throws.
     */
    public VerticalAlignImageSpan(String vertical, Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
        this.vertical = vertical;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        // Passing null for fm asks for the width alone, so no metrics are written.
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.descent - font.ascent;
            // Example: font ascent -30 and descent 8 (38 high) with a 50px image. "top" gives
            // ascent -30 and descent 20. "bottom" gives 8 and -42. "middle" finds center -11 and
            // gives -36 and 14. Any other keyword gives -50 and 0.
            if (height > fontHeight) {
                switch (vertical) {
                    case "top":
                        fm.ascent = fm.top = font.ascent;
                        fm.descent = fm.bottom = font.ascent + height;
                        break;
                    case "bottom":
                        fm.descent = fm.bottom = font.descent;
                        fm.ascent = fm.top = font.descent - height;
                        break;
                    case "middle":
                        int center = (font.descent + font.ascent) / 2;
                        fm.ascent = fm.top = center - height / 2;
                        // height - height / 2 keeps odd heights whole: a 51px image gets 25 above
                        // the center and 26 below.
                        fm.descent = fm.bottom = center + height - height / 2;
                        break;
                    default:
                        fm.ascent = fm.top = -height;
                        fm.descent = fm.bottom = 0;
                        break;
                }
            } else {
                // An image no taller than the font leaves the line with the paint's own metrics,
                // though draw still places it by the keyword.
                fm.ascent = font.ascent;
                fm.descent = font.descent;
                fm.top = font.top;
                fm.bottom = font.bottom;
            }
        }
        // The width comes from bounds.right, so a non-zero left edge adds to it.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        float transY;
        switch (vertical) {
            case "top":
                transY = y + font.ascent;
                break;
            case "bottom":
                transY = y + font.descent - height;
                break;
            case "middle":
                // Uses float halves for the same centre as getSize, so the result can fall between
                // pixels.
                transY = y + (font.descent + font.ascent) / 2f - height / 2f;
                break;
            default:
                transY = y - height;
                break;
        }
        // save and restore keep the translation from affecting the text drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
