/*
 * Draws a white tab shape behind the button's text in place of a normal background, with a rounded
 * outer top corner and a sloped inner edge. inverted mirrors the shape left to right, and
 * hideBackground draws only the text.
 */
package com.talvaria.jingtong.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.talvaria.jingtong.utils.DisplayUtils;

public class LoginTabButton extends AppCompatButton {
    public boolean inverted = false;
    public boolean hideBackground = false;
    /**
     * Converted from 8 dp at construction; setCornerRadiusDp replaces it.
     */
    public float cornerRadius = DisplayUtils.dpToPx(this.getContext(), 8);
    public final RectF bounds = new RectF();
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoginTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        paint.setColor(-1);
        // The default background is removed so only the drawn path shows.
        this.setBackground(null);
    }

    // Draws the tab shape with a rounded outer corner and a slanted inner edge
    @Override
    public final void onDraw(Canvas canvas) {
        this.path.reset();
        int w = this.getWidth();
        int h = this.getHeight();
        this.bounds.set(0.0F, 0.0F, (float)w, (float)h);
        if (!this.hideBackground) {
            if (!this.inverted) {
                // Starts at the end of the rounded top-left corner; the slope on the right uses
                // fixed pixel offsets (10, 20, 40, 50) that are not converted from dp, unlike
                // cornerRadius.
                this.path.moveTo(this.cornerRadius, 0.0F);
                this.path.quadTo(0.0F, 0.0F, 0.0F, this.cornerRadius);
                this.path.lineTo(0.0F, (float)h);
                this.path.lineTo((float)w, (float)h);
                this.path.quadTo((float)w - 10, (float)h, (float)w - 20, (float)h - 20);
                this.path.lineTo((float)w - 40, 15.0F);
                this.path.quadTo((float)w - 40, 0.0F, (float)w - 50 - this.cornerRadius, 0.0F);
            } else {
                this.path.moveTo((float)w - this.cornerRadius, 0.0F);
                this.path.quadTo((float)w, 0.0F, (float)w, this.cornerRadius);
                this.path.lineTo((float)w, (float)h);
                this.path.lineTo(0.0F, (float)h);
                this.path.quadTo(10.0F, (float)h, 20.0F, (float)h-20);
                this.path.lineTo(40.0F, 15.0F);
                this.path.quadTo(40.0F, 0.0F, 50.0F + this.cornerRadius, 0.0F);
            }

            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }

        // The text is drawn after the shape so it stays on top.
        super.onDraw(canvas);
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
        // invalidate is needed because onDraw reads the flag only when the view is redrawn.
        this.invalidate();
    }

    public void setCornerRadiusDp(float cornerRadiusDp) {
        this.cornerRadius = DisplayUtils.dpToPx(this.getContext(), cornerRadiusDp);
        this.invalidate();
    }
}
