/*
 * Draws a 60-degree translucent white wedge in the largest circle that fits the view. While
 * scanning and visible, each onDraw advances the wedge by speed degrees and asks for another
 * frame, so the sweep turns once every 360/speed frames.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning radar sweep over the face area while the result is uploaded.
 */
public class RadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int speed = 3;
    private boolean scanning;
    private float angle;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(96, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
    }

    /** Degrees turned per frame. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setScaning(boolean scanning) {
        this.scanning = scanning;
        if (scanning) {
            // Only starting needs a first frame requested here; stopping takes effect when the
            // next onDraw sees scanning false and posts no further frames.
            postInvalidateOnAnimation();
        }
    }

    public boolean isScaning() {
        return scanning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 60, true, paint);
        if (scanning && getVisibility() == VISIBLE) {
            // The modulo keeps the angle within one turn; e.g. at speed 3, an angle of 358 becomes
            // 1.
            angle = (angle + speed) % 360;
            postInvalidateOnAnimation();
        }
    }
}
