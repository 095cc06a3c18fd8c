package border;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.json.JSONArray;

/**
 * The background and border of a text-like view as its styles give them: hidden (no background at
 * all), a solid color, an image background, or a shape with gradient, radii and a border. Borders
 * that differ per side, or are dashed, cannot be a GradientDrawable stroke: applyBorder draws them
 * side by side.
 */
public class TnBorderStyle {
    public boolean hidden;
    public boolean solidColor;
    public boolean imageBackground;
    public int backgroundColor;
    public JSONArray gradientColors;

    public int borderColor;
    public int borderTopColor;
    public int borderBottomColor;
    public int borderLeftColor;
    public int borderRightColor;

    public float borderWidth;
    public float borderTopWidth;
    public float borderBottomWidth;
    public float borderLeftWidth;
    public float borderRightWidth;

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public float dashWidth;
    public float dashGap;

    /**
     * Sets a background that fills the rounded shape with the background color and draws each side
     * in its own width and color (a side without its own uses the shorthand), dashed when a dash
     * width is set.
     */
    public void applyBorder(View view) {
        view.setBackground(new SideBorderDrawable(this));
    }

    private float width(float side) {
        return side > 0 ? side : borderWidth;
    }

    private int color(int side) {
        return side != 0 ? side : borderColor;
    }

    static final class SideBorderDrawable extends Drawable {
        private final TnBorderStyle style;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SideBorderDrawable(TnBorderStyle style) {
            this.style = style;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            RectF rect = new RectF(b);
            float[] radii = {style.topLeftRadius, style.topLeftRadius, style.topRightRadius, style.topRightRadius,
                    style.bottomRightRadius, style.bottomRightRadius, style.bottomLeftRadius, style.bottomLeftRadius};
            if (style.backgroundColor != 0) {
                Path path = new Path();
                path.addRoundRect(rect, radii, Path.Direction.CW);
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(style.backgroundColor);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(style.dashWidth > 0 ? new DashPathEffect(new float[]{style.dashWidth, style.dashGap}, 0) : null);
            side(canvas, style.width(style.borderLeftWidth), style.color(style.borderLeftColor), rect.left, rect.top, rect.left, rect.bottom, true);
            side(canvas, style.width(style.borderTopWidth), style.color(style.borderTopColor), rect.left, rect.top, rect.right, rect.top, false);
            side(canvas, style.width(style.borderRightWidth), style.color(style.borderRightColor), rect.right, rect.top, rect.right, rect.bottom, true);
            side(canvas, style.width(style.borderBottomWidth), style.color(style.borderBottomColor), rect.left, rect.bottom, rect.right, rect.bottom, false);
        }

        private void side(Canvas canvas, float w, int color, float x0, float y0, float x1, float y1, boolean vertical) {
            if (w <= 0) {
                return;
            }
            paint.setStrokeWidth(w);
            paint.setColor(color);
            float half = w / 2;
            if (vertical) {
                float x = x0 == getBounds().left ? x0 + half : x0 - half;
                canvas.drawLine(x, y0, x, y1, paint);
            } else {
                float y = y0 == getBounds().top ? y0 + half : y0 - half;
                canvas.drawLine(x0, y, x1, y, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
