/*
 * Radio button that hides the standard indicator and draws two centered circles: a fill in its
 * color and a ring in its stroke color. Checking or unchecking runs one shared 200 ms animator
 * that moves progress between 0 and 1. Each update stores progress and redraws, so both circles
 * grow or shrink as the animation runs.
 */
package com.talvaria.jingtong.base.gallery.edit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.talvaria.jingtong.R;

public class IMGColorRadio extends AppCompatRadioButton
        implements ValueAnimator.AnimatorUpdateListener {
    public final Paint paint;
    public int color = Color.WHITE;
    public int strokeColor = Color.WHITE;
    /**
     * Animation position, from 0 when unchecked to 1 when checked; draw scales both circle radii
     * by it.
     */
    public float progress = 0f;
    public ValueAnimator animator;

    public IMGColorRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Attribute index 0 is the fill color and index 1 is the stroke color, each white when
        // unset.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IMGColorRadio);
        color = a.getColor(0, Color.WHITE);
        strokeColor = a.getColor(1, Color.WHITE);
        a.recycle();

        // Removes the standard radio indicator so only the circles from draw are visible.
        setButtonDrawable(null);
        paint.setColor(color);
        paint.setStrokeWidth(5f);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        // Half the smaller side: a 100x80 view gives cx 50, cy 40 and radius 40.
        final float radius = Math.min(cx, cy);

        canvas.save();

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The fill runs from 0.6 to about 0.72 of radius, so with radius 40 it is 24 unchecked and
        // about 28.8 checked.
        canvas.drawCircle(cx, cy, radius * (0.6f + progress * 0.120000005f), paint);

        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // The ring runs from 0.6 to 0.9 of radius, so at full progress with radius 40 it reaches
        // 36, outside the 28.8 fill.
        canvas.drawCircle(cx, cy, radius * (0.6f + progress * 0.29999995f), paint);

        canvas.restore();
    }

    /**
     * Built on first use and then reused, so start and reverse act on the same animation.
     */
    private ValueAnimator getAnimator() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(this);
            animator.setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        return animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Computed before super.setChecked changes the state, so the animation runs only on a real
        // change and not when an already checked button is checked again.
        boolean diff = checked != isChecked();
        super.setChecked(checked);
        if (diff) {
            final ValueAnimator animator = getAnimator();
            if (checked) {
                animator.start();
            } else {
                // Runs back toward 0 and shrinks both circles.
                animator.reverse();
            }
        }
    }
}
