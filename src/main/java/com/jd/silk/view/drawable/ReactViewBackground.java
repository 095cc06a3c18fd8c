/*
 * Paints a rounded-rectangle background as a Drawable, filling it with either a linear gradient or
 * a solid color and then stroking its borders on top. The setters write into NaN-initialised
 * arrays and fields, where NaN means "not set", and each change calls invalidateSelf so the host
 * redraws. draw reads those values back through sideWidth, sideColor and outerRadii, which apply
 * the all-sides and all-corners fallbacks. The path and paint are shared by the fill and border
 * passes, so each pass resets the shader, style and path effect before drawing. The drawable alpha
 * is multiplied into every color it paints.
 */
package com.jd.silk.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.ColorParser;

import java.util.Arrays;

import org.json.JSONArray;

/**
 * The background of a template container: a color or a linear gradient, with per-side borders
 * (solid or dashed) and rounded corners. Border positions are 0 left, 1 top, 2 right, 3 bottom and
 * 8 all sides; a side that was never set falls back to the all-sides value.
 */
public class ReactViewBackground extends Drawable {

    /**
     * Index of the all-sides slot; the per-side arrays hold nine entries so that position 8 can be
     * written directly.
     */
    private static final int ALL = 8;

    public int backgroundColor;
    public int[] gradientColors;
    public float[] gradientPositions;
    public GradientDirection gradientDirection;
    public float dashWidth;
    public float dashGap;

    private final Context context;
    /**
     * A NaN entry means the side was never given a width; sideWidth resolves it at draw time.
     */
    private final float[] borderWidths = new float[9];
    /**
     * The color is split into rgb and alpha floats; rgb values up to 0xFFFFFF fit exactly in a
     * float's 24-bit mantissa, so no color bits are lost.
     */
    private final float[] borderRgb = new float[9];
    private final float[] borderAlpha = new float[9];
    /**
     * The shared radius for every corner; NaN reads as 0 through getBorderRadius.
     */
    private float radius = Float.NaN;
    /**
     * Indexed by Corner ordinal; a NaN entry makes that corner use the shared radius.
     */
    private final float[] cornerRadii = new float[4];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Drawable alpha from 0 to 255, multiplied into the alpha of every fill and stroke.
     */
    private int alpha = 255;
    /**
     * Remembers that the last style was dotted, so that the next setBorderStyle call drops the
     * dot-sized dash values.
     */
    private boolean dotted;

    public ReactViewBackground(Context context) {
        this.context = context;
        // NaN rather than 0 marks "unset" here, so an explicit 0 can still be told apart from a
        // value that was never given.
        Arrays.fill(borderWidths, Float.NaN);
        Arrays.fill(borderRgb, Float.NaN);
        Arrays.fill(borderAlpha, Float.NaN);
        Arrays.fill(cornerRadii, Float.NaN);
    }

    /**
     * Fills colors and positions from [[color, offset], ...]; the arrays are sized by the caller to
     * the node count.
     */
    public static void parseGradientColors(TNContext context, int[] colors, float[] positions, JSONArray nodes) {
        // Stops at the shorter of the node list and the colors array; positions must be at least
        // as long as colors.
        for (int i = 0; i < nodes.length() && i < colors.length; i++) {
            JSONArray node = nodes.optJSONArray(i);
            if (node == null) {
                // A node that is not an array is skipped, so its slot keeps whatever the caller's
                // array already held.
                continue;
            }
            colors[i] = ColorParser.parseColor(context, node.optString(0));
            // A missing offset spreads the stops evenly: with 3 colors, index 1 gets 1 / 2 = 0.5.
            // max(1, …) keeps the divisor at least 1 for a single color.
            positions[i] = (float) node.optDouble(1, i / (double) Math.max(1, colors.length - 1));
        }
    }

    /**
     * "to right", "toRight", "to-bottom-left" or just "right": null when the text names no
     * direction.
     */
    public static GradientDirection parseGradientDirection(String direction) {
        if (direction == null) {
            return null;
        }
        // Example: "to-bottom-left" becomes "tobottomleft" here, then the prefix check strips "to"
        // and the switch matches "bottomleft".
        String d = direction.toLowerCase().replace(" ", "").replace("-", "").replace("_", "");
        // "to top" becomes "totop", which does not start with "top", so it is stripped to "top"; a
        // bare "topleft" keeps its leading "to".
        if (d.startsWith("to") && !d.startsWith("top")) {
            d = d.substring(2);
        }
        switch (d) {
            case "top": return GradientDirection.TO_TOP;
            case "bottom": return GradientDirection.TO_BOTTOM;
            case "left": return GradientDirection.TO_LEFT;
            case "right": return GradientDirection.TO_RIGHT;
            case "topleft": case "lefttop": return GradientDirection.TO_TOP_LEFT;
            case "topright": case "righttop": return GradientDirection.TO_TOP_RIGHT;
            case "bottomleft": case "leftbottom": return GradientDirection.TO_BOTTOM_LEFT;
            case "bottomright": case "rightbottom": return GradientDirection.TO_BOTTOM_RIGHT;
            default: return null;
        }
    }

    // The scroll views name the same fields with an m prefix.
    public int getMBackgroundColor() {
        return backgroundColor;
    }

    public void setMBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int[] getMGradientColors() {
        return gradientColors;
    }

    public void setMGradientColors(int[] colors) {
        gradientColors = colors;
    }

    public GradientDirection getMGradientDirection() {
        return gradientDirection;
    }

    public void setMGradientDirection(GradientDirection direction) {
        gradientDirection = direction;
    }

    /**
     * CSS border-style: "dashed" draws dashes of the border width (unless a dash width is set),
     * "dotted" dots, anything else solid lines.
     */
    public void setBorderStyle(String style) {
        // Without this reset, a later "dashed" style would keep the dot length (for example 2)
        // because it is positive, instead of taking 3 × width.
        if (dotted) {
            dashWidth = 0;
            dashGap = 0;
        }
        dotted = "dotted".equals(style);
        if ("dashed".equals(style)) {
            // The dash size follows the left border's width, clamped to at least 1 px; a width of
            // 2 gives dashes and gaps of 6.
            float w = Math.max(1f, getBorderInsets().left);
            dashWidth = dashWidth > 0 ? dashWidth : 3 * w;
            dashGap = dashGap > 0 ? dashGap : 3 * w;
        } else if ("dotted".equals(style)) {
            float w = Math.max(1f, getBorderInsets().left);
            dashWidth = w;
            dashGap = w;
        } else {
            dashWidth = 0;
            dashGap = 0;
        }
        invalidateSelf();
    }

    public void setBorderWidth(int position, float width) {
        // Skips the redraw when the width is unchanged; NaN never compares equal, so setting NaN
        // always invalidates.
        if (borderWidths[position] != width) {
            borderWidths[position] = width;
            invalidateSelf();
        }
    }

    /**
     * rgb is the color without alpha (color & 0xFFFFFF) and alpha its top byte, both as floats.
     */
    public void setBorderColor(int position, float rgb, float alpha) {
        borderRgb[position] = rgb;
        borderAlpha[position] = alpha;
        invalidateSelf();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    /**
     * corner is a Corner ordinal.
     */
    public void setCornerRadius(float radius, int corner) {
        cornerRadii[corner] = radius;
        invalidateSelf();
    }

    public void setRadiusForCorner(float radius, int corner) {
        setCornerRadius(radius, corner);
    }

    public float getBorderRadius() {
        return Float.isNaN(radius) ? 0f : radius;
    }

    public float computeFullBorderRadius() {
        return getBorderRadius();
    }

    /**
     * The corner's own radius, or defaultRadius when the corner has none.
     */
    public float getBorderRadiusOrDefault(float defaultRadius, Corner corner) {
        float value = cornerRadii[corner.ordinal()];
        return Float.isNaN(value) ? defaultRadius : value;
    }

    public float getCornerRadiusOrDefault(float defaultRadius, Corner corner) {
        return getBorderRadiusOrDefault(defaultRadius, corner);
    }

    public float resolveCornerRadius(float defaultRadius, Corner corner) {
        return getBorderRadiusOrDefault(defaultRadius, corner);
    }

    private float sideWidth(int side) {
        float value = borderWidths[side];
        // A zero or negative side width also falls back to the all-sides width, not only an unset
        // one.
        if (Float.isNaN(value) || value <= 0) {
            value = borderWidths[ALL];
        }
        // When both the side and the all-sides width are unset, the side draws no border.
        return Float.isNaN(value) || value < 0 ? 0f : value;
    }

    private int sideColor(int side) {
        float rgb = borderRgb[side];
        float a = borderAlpha[side];
        // A side with rgb 0 and alpha 0 (fully transparent black) counts as unset and takes the
        // all-sides color.
        if (Float.isNaN(rgb) || (rgb == 0 && a == 0)) {
            rgb = borderRgb[ALL];
            a = borderAlpha[ALL];
        }
        if (Float.isNaN(rgb) || Float.isNaN(a)) {
            // With no color set anywhere, the border is opaque black.
            return 0xFF000000;
        }
        // Rebuilds ARGB from the stored parts; rgb 0xFF0000 with alpha 128 gives 0x80FF0000.
        return ((int) a) << 24 | ((int) rgb & 0xFFFFFF);
    }

    /**
     * The border widths of the left, top, right and bottom sides.
     */
    public RectF getBorderInsets() {
        return new RectF(sideWidth(0), sideWidth(1), sideWidth(2), sideWidth(3));
    }

    public RectF computeBorderInsets() {
        return getBorderInsets();
    }

    private float[] outerRadii() {
        float base = getBorderRadius();
        float tl = getBorderRadiusOrDefault(base, Corner.TOP_LEFT);
        float tr = getBorderRadiusOrDefault(base, Corner.TOP_RIGHT);
        float br = getBorderRadiusOrDefault(base, Corner.BOTTOM_RIGHT);
        float bl = getBorderRadiusOrDefault(base, Corner.BOTTOM_LEFT);
        // An x and y radius per corner, clockwise from top-left, in the layout Path.addRoundRect
        // expects.
        return new float[]{tl, tl, tr, tr, br, br, bl, bl};
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        RectF rect = new RectF(bounds);
        float[] radii = outerRadii();
        // The path field is reused on every draw, so it is cleared before this frame's shape is
        // added.
        path.rewind();
        path.addRoundRect(rect, radii, Path.Direction.CW);

        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // A gradient needs at least two colors; a single color falls through to backgroundColor.
        if (gradientColors != null && gradientColors.length > 1) {
            // Defaults to top-to-bottom; the start point mirrors the end point, so TO_RIGHT runs
            // from x 0 to x 1 at half the height.
            GradientDirection direction = gradientDirection != null ? gradientDirection : GradientDirection.TO_BOTTOM;
            paint.setShader(new LinearGradient(
                    rect.left + rect.width() * direction.startX(), rect.top + rect.height() * direction.startY(),
                    rect.left + rect.width() * direction.endX, rect.top + rect.height() * direction.endY,
                    gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            // An opaque base color lets the shader supply the colors while setAlpha applies only
            // the drawable alpha.
            paint.setColor(0xFF000000);
            paint.setAlpha(alpha);
            canvas.drawPath(path, paint);
            paint.setShader(null);
        } else if (backgroundColor != 0) {
            paint.setShader(null);
            paint.setColor(backgroundColor);
            // Combines the color's own alpha with the drawable alpha: 128 × 128 / 255 rounds to
            // 64.
            paint.setAlpha(Math.round(((backgroundColor >>> 24) * alpha) / 255f));
            canvas.drawPath(path, paint);
        }
        drawBorders(canvas, rect, radii);
    }

    private void drawBorders(Canvas canvas, RectF rect, float[] radii) {
        RectF insets = getBorderInsets();
        // With no positive side width, nothing is stroked.
        if (insets.left <= 0 && insets.top <= 0 && insets.right <= 0 && insets.bottom <= 0) {
            return;
        }
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // A dash effect applies to every side; a missing gap takes the dash length.
        paint.setPathEffect(dashWidth > 0 ? new DashPathEffect(new float[]{dashWidth, dashGap > 0 ? dashGap : dashWidth}, 0) : null);
        // One rounded stroke is used only when all four sides share both width and color;
        // otherwise each side is drawn as its own straight line.
        boolean uniform = insets.left == insets.top && insets.left == insets.right && insets.left == insets.bottom
                && sideColor(0) == sideColor(1) && sideColor(0) == sideColor(2) && sideColor(0) == sideColor(3);
        if (uniform) {
            float w = insets.left;
            paint.setStrokeWidth(w);
            paint.setColor(sideColor(0));
            paint.setAlpha(Math.round(((sideColor(0) >>> 24) * alpha) / 255f));
            // A stroke is centred on its path, so the rectangle is inset by half the width to keep
            // the whole stroke inside the bounds.
            RectF inner = new RectF(rect.left + w / 2, rect.top + w / 2, rect.right - w / 2, rect.bottom - w / 2);
            float[] innerRadii = new float[8];
            for (int i = 0; i < 8; i++) {
                // Each radius shrinks by the same half width, never below 0; a radius of 10 with
                // width 4 becomes 8.
                innerRadii[i] = Math.max(0, radii[i] - w / 2);
            }
            Path border = new Path();
            border.addRoundRect(inner, innerRadii, Path.Direction.CW);
            canvas.drawPath(border, paint);
            return;
        }
        // Each line sits half its width inside its edge and spans the full length of that edge; a
        // side of width 0 is skipped in drawSide.
        drawSide(canvas, insets.left, sideColor(0), rect.left + insets.left / 2, rect.top, rect.left + insets.left / 2, rect.bottom);
        drawSide(canvas, insets.top, sideColor(1), rect.left, rect.top + insets.top / 2, rect.right, rect.top + insets.top / 2);
        drawSide(canvas, insets.right, sideColor(2), rect.right - insets.right / 2, rect.top, rect.right - insets.right / 2, rect.bottom);
        drawSide(canvas, insets.bottom, sideColor(3), rect.left, rect.bottom - insets.bottom / 2, rect.right, rect.bottom - insets.bottom / 2);
    }

    private void drawSide(Canvas canvas, float width, int color, float x0, float y0, float x1, float y1) {
        if (width <= 0) {
            return;
        }
        paint.setStrokeWidth(width);
        paint.setColor(color);
        // The same alpha blend as the fill: the side color's alpha scaled by the drawable alpha.
        paint.setAlpha(Math.round(((color >>> 24) * alpha) / 255f));
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // The redraw is requested only when the alpha really changes.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is set on the shared paint, so it affects the fill and the borders alike.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the rounded corners and colors may leave pixels
        // uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
