/*
 * Draws one dot per StepStatus in a strip 16 dp high. StepBar spreads the dots evenly across its
 * width and joins each dot to the one before it with a line, colouring both by that step's state.
 * StepBar draws only the list passed to its setStepNum, not the outer view's steps field.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.megvii.lv5.StepStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The action step bar: one dot per action, joined by lines.
 */
public class HorizontalStepView extends LinearLayout {
    public List<StepStatus> steps = new ArrayList<>();
    public final StepBar stepBar;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepBar = new StepBar(context);
        float density = context.getResources().getDisplayMetrics().density;
        addView(stepBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (16 * density)));
    }

    public static class StepBar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<StepStatus> steps = new ArrayList<>();

        public StepBar(Context context) {
            super(context);
        }

        public void setStepNum(List<StepStatus> steps) {
            // A null list is replaced with an empty one, so onDraw can call size() without a
            // check.
            this.steps = steps == null ? new ArrayList<StepStatus>() : steps;
            invalidate();
        }

        public List<StepStatus> getSteps() {
            return steps;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int n = steps.size();
            if (n == 0) {
                return;
            }
            float r = getHeight() / 2f;
            // Dot centres sit r in from each end, so n dots share the width minus one diameter;
            // e.g. width 200, height 16 (r 8) and 4 steps give a gap of (200-16)/3 ≈ 61.3 and
            // centres at 8, 69.3, 130.7 and 192. A single step draws one dot at x = r.
            float gap = n > 1 ? (getWidth() - 2 * r) / (n - 1) : 0;
            for (int i = 0; i < n; i++) {
                int state = steps.get(i).state;
                paint.setColor(state == 1 ? Color.rgb(0, 190, 110) : state == 0 ? Color.WHITE
                        : state == 2 ? Color.rgb(235, 70, 60) : Color.GRAY);
                float cx = r + i * gap;
                if (i > 0) {
                    paint.setStrokeWidth(r / 3);
                    // The line runs from the previous dot's right edge (cx - gap + r) to this
                    // dot's left edge, in this step's colour, with a stroke a third of the radius.
                    canvas.drawLine(cx - gap + r, r, cx - r, r, paint);
                }
                // State 0 draws a full-radius dot, and every other state draws one at 70% of the
                // radius.
                canvas.drawCircle(cx, r, r * (state == 0 ? 1f : 0.7f), paint);
            }
        }
    }
}
