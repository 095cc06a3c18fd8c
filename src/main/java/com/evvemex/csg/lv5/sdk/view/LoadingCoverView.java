/*
 * Paints the camera cover: the whole view is filled with the foreground colour except for a circle
 * cut out through an even-odd path, and an arc on that circle shows progress clockwise from the
 * top. The circle's radius and top come from the shared LayoutSizer when its radius is set, and
 * otherwise from the view's own size. Colour changes are also passed to the status bar callback,
 * and finishProgress reports completion to the progress callback, which setProgress does not call.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.megvii.lv5.LayoutSizer;
import com.megvii.lv5.ProgressCallback;
import com.megvii.lv5.StatusBarColorCallback;

/**
 * The cover over the camera preview: a coloured sheet with a round hole for the face and a
 * progress ring around it. During the flash step its colour is the flash colour.
 */
public class LoadingCoverView extends View {
    public ImageView frameView;
    public ImageView lineView;
    /** Set when a retry starts; the next progress starts from 0. */
    public boolean resetRequired;

    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();
    private ProgressCallback progressCallback;
    private StatusBarColorCallback statusBarColorCallback;
    private int foregroundColor = Color.WHITE;
    private int progressLineColor = Color.GREEN;
    private int hintColor;
    private float progress;
    private boolean successAnimation;

    public LoadingCoverView(Context context) {
        this(context, null);
    }

    public LoadingCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 6 dp, converted to px with the screen density.
        ringPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setmProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    public void setStatusBarColorCallback(StatusBarColorCallback callback) {
        this.statusBarColorCallback = callback;
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        if (statusBarColorCallback != null) {
            statusBarColorCallback.onBackgroundColorChanged(color);
        }
        invalidate();
    }

    /** A "#RRGGBB" colour. */
    public void setForegroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, and that
        // exception reaches the caller.
        setForegroundColor(Color.parseColor(color));
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    /** Size and place of the preview under the hole: the preview's aspect, as wide as the view. */
    public RelativeLayout.LayoutParams buildLayoutParams(int previewWidth, int previewHeight) {
        LayoutSizer sizer = LayoutSizer.instance;
        // Uses the view's own width when LayoutSizer has no width yet.
        int width = sizer.viewWidth > 0 ? sizer.viewWidth : getWidth();
        int longSide = Math.max(previewWidth, previewHeight);
        // Clamped to at least 1 so that a zero preview size cannot cause a division by zero.
        int shortSide = Math.max(1, Math.min(previewWidth, previewHeight));
        // The product is taken in long so that width times longSide cannot overflow an int; e.g.
        // width 1080 with a 1920x1080 preview gives a height of 1920.
        int height = (int) ((long) width * longSide / shortSide);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        float center = sizer.coverTop + sizer.radius;
        // The preview is shifted up so that its middle lines up with the hole's centre, but never
        // down, since any positive offset becomes 0; e.g. coverTop 200, radius 300 and height 1920
        // give 500 - 960 = -460.
        params.topMargin = (int) Math.min(0f, center - height / 2f);
        return params;
    }

    /** Progress in percent (0 to 100). */
    public void setProgress(float percent) {
        // The first progress value after a retry just clears the flag and is otherwise applied as
        // given.
        if (resetRequired) {
            resetRequired = false;
        }
        // Clamped to 0..100, so 130 draws a full ring and -5 draws none.
        progress = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void finishProgress() {
        progress = 100f;
        if (progressCallback != null) {
            // The callback gets a fraction (1f), not the percent the view keeps.
            progressCallback.onProgress(1f);
        }
        invalidate();
    }

    public void setProgressLineColor(int color) {
        progressLineColor = color;
        invalidate();
    }

    /** 1 shows the frame hint colour of the flash step, 0 none. */
    public void setHintColor(int hint) {
        hintColor = hint;
        invalidate();
    }

    public void startSuccessAnimation() {
        successAnimation = true;
        invalidate();
    }

    public void stopAnimation() {
        successAnimation = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LayoutSizer sizer = LayoutSizer.instance;
        // Without a LayoutSizer radius, the hole's radius is 35% of the smaller side and its top
        // is 20% of the height down.
        float r = sizer.radius > 0 ? sizer.radius : Math.min(getWidth(), getHeight()) * 0.35f;
        float cx = getWidth() / 2f;
        float cy = (sizer.radius > 0 ? sizer.coverTop : getHeight() * 0.2f) + r;
        hole.reset();
        // EVEN_ODD turns the circle, which lies inside the rectangle, into a hole rather than more
        // fill.
        hole.setFillType(Path.FillType.EVEN_ODD);
        hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        hole.addCircle(cx, cy, r, Path.Direction.CW);
        coverPaint.setColor(foregroundColor);
        canvas.drawPath(hole, coverPaint);
        // Ring colour priority is success green first, then white while the hint is 1, and
        // otherwise the progress line colour.
        ringPaint.setColor(successAnimation ? Color.rgb(0, 190, 110) : hintColor == 1 ? Color.WHITE : progressLineColor);
        // The sweep starts at -90 degrees (twelve o'clock) and grows clockwise, so 50% sweeps 180
        // degrees.
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360 * progress / 100f, false, ringPaint);
    }
}
