/*
 * A FrameLayout that clips itself and all its children to a rounded rectangle whose four corner
 * radii are set separately.
 */
package com.talvaria.jingtong.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundCornersLayout extends FrameLayout {
    /**
     * Eight values in the x/y pair order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left; all zeros give square corners.
     */
    public final float[] cornerRadii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    public RoundCornersLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** As setCornerRadii(topLeft, topRight, bottomRight, bottomLeft). */
    public final void setCornerRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }

    /**
     * Negative radii clamp to 0, and each corner gets equal x and y radii. There is no invalidate
     * here, so the change shows on the next redraw; setRadius adds one.
     */
    public final void setCornerRadii(float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        this.cornerRadii[0] = Math.max(0.0F, topLeftRadius);
        this.cornerRadii[1] = this.cornerRadii[0];
        this.cornerRadii[2] = Math.max(0.0F, topRightRadius);
        this.cornerRadii[3] = this.cornerRadii[2];
        this.cornerRadii[4] = Math.max(0.0F, bottomRightRadius);
        this.cornerRadii[5] = this.cornerRadii[4];
        this.cornerRadii[6] = Math.max(0.0F, bottomLeftRadius);
        this.cornerRadii[7] = this.cornerRadii[6];
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        int save = canvas.save();

        try {
            // The path is rebuilt on each draw from the current size, so a resize needs no extra
            // bookkeeping.
            Path path = new Path();
            RectF rectF = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            path.addRoundRect(rectF, this.cornerRadii, Path.Direction.CW);
            canvas.clipPath(path);
            super.draw(canvas);
        } finally {
            // Restoring in finally removes the clip even if child drawing throws.
            canvas.restoreToCount(save);
        }

    }

    public void setRadius(float radius) {
        this.setCornerRadii(radius, radius, radius, radius);
        this.invalidate();
    }
}
