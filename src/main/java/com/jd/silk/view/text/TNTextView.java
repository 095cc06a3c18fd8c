/*
 * A TextView whose size and position are set from outside instead of by Android's own measuring.
 * The manager's updateProperties stores styles and attributes on it. updateSize then receives the
 * computed box and padding, shrinks the font to fit when auto-size is on and the box changed,
 * reapplies the gradient shader and requests layout. onMeasure forces exactly the stored size and
 * onLayout moves the view back onto the stored box. Drawing first lets the blur helper render;
 * draw2 bypasses it.
 */
package com.jd.silk.view.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import blur.BlurHelper;

import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.silk.view.utils.interfaces.IBlur;
import com.jd.silk.yoga.text.TextMeasureFunction;
import com.jd.taronative.base.TNContext;
import com.jd.taronative.utils.ColorParser;

import textprops.TextAttributes;
import textprops.TextStyles;

@SuppressLint("AppCompatCustomView")
public class TNTextView extends TextView implements YogaLayoutInfo, YogaChildLayoutInfo, IBlur {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultValue = DEFAULT_VALUE;
    public int yogaTop;
    public int yogaLeft;
    public int yogaWidth;
    public int yogaHeight;
    public int yogaPaddingLeft;
    public int yogaPaddingRight;
    public int yogaPaddingTop;
    public int yogaPaddingBottom;
    /**
     * Set by the manager to true only when a non-empty background gradient, bgClip 3 and a text
     * color of 0 coincide; passed to applyGradientShader so the gradient can paint the glyphs.
     */
    public boolean hasBackgroundBorder;
    public BlurHelper blurUtils;
    public TNContext tnContext;
    public TextStyles styles;
    public TextAttributes attributes;

    public TNTextView(Context context) {
        super(context);
    }

    @Override
    public int getYogaTop() {
        return yogaTop;
    }

    @Override
    public int getYogaBottom() {
        // Bottom and right are derived from the stored box, e.g. top 10 with height 40 gives
        // bottom 50.
        return yogaTop + yogaHeight;
    }

    @Override
    public int getYogaLeft() {
        return yogaLeft;
    }

    @Override
    public int getYogaRight() {
        return yogaLeft + yogaWidth;
    }

    @Override
    public int getYogaPaddingLeft() {
        return yogaPaddingLeft;
    }

    @Override
    public int getYogaPaddingTop() {
        return yogaPaddingTop;
    }

    @Override
    public int getYogaPaddingRight() {
        return yogaPaddingRight;
    }

    @Override
    public int getYogaPaddingBottom() {
        return yogaPaddingBottom;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact specs are used only when both stored dimensions are non-zero; otherwise the stored
        // values are set directly, so width 120 with height 0 measures as 120x0 without TextView
        // measuring any text.
        if (yogaWidth != 0 && yogaHeight != 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(yogaWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(yogaHeight, MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(yogaWidth, yogaHeight);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Whatever bounds the parent passed, a change snaps the view back to the stored box; the
        // inner layout call with unchanged bounds reports changed as false, so this does not
        // recurse.
        if (changed) {
            layout(getYogaLeft(), getYogaTop(), getYogaRight(), getYogaBottom());
        }
    }

    @Override
    public final void updateSize(int left, int top, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Auto-size runs only when the new size differs from the stored one, so it must run before
        // the fields below are overwritten.
        if (attributes != null && attributes.autoSize && styles != null && (yogaWidth != width || yogaHeight != height)) {
            float initFontSize = styles.fontSize.floatValue();
            int minFontSize = attributes.minFontSize;
            int maxLines = attributes.maxLines;
            String text = attributes.text;
            // map the style's text-align code to a horizontal gravity
            int textAlign = styles.textAlign;
            // Same code-to-gravity mapping as the manager's updateProperties; unknown codes become
            // 0.
            if (textAlign == 2) {
                textAlign = Gravity.LEFT;
            } else if (textAlign == 3) {
                textAlign = Gravity.CENTER_HORIZONTAL;
            } else if (textAlign == 4) {
                textAlign = Gravity.RIGHT;
            } else if (textAlign == 5) {
                textAlign = Gravity.FILL_HORIZONTAL;
            } else {
                textAlign = 0;
            }
            float lineHeight = styles.lineHeight.floatValue();
            int textOverflow = styles.textOverflow;
            if (!TextUtils.isEmpty(text)) {
                // A zero dimension gives nothing to fit into, so the style's font size, rounded to
                // whole pixels, is used instead.
                if (width != 0 && height != 0) {
                    int autoSize = Math.round(TextMeasureFunction.getAutoSize(initFontSize, minFontSize, maxLines, width, height, text, textAlign, lineHeight, textOverflow));
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, autoSize);
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(initFontSize));
                }
            }
        }

        this.yogaLeft = left;
        this.yogaTop = top;
        this.yogaWidth = width;
        this.yogaHeight = height;
        this.yogaPaddingLeft = paddingLeft;
        this.yogaPaddingTop = paddingTop;
        this.yogaPaddingRight = paddingRight;
        this.yogaPaddingBottom = paddingBottom;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The shader is rebuilt for the new width and height so the gradient spans the current
        // box.
        ColorParser.applyGradientShader(width, height, hasBackgroundBorder, styles, getPaint(), tnContext);
        requestLayout();
    }

    public void setTnContext(TNContext tnContext) {
        this.tnContext = tnContext;
    }

    @Override
    public final void draw(Canvas canvas) {
        // When drawBlur returns true it has done the drawing and normal TextView drawing is
        // skipped.
        if (blurUtils != null) {
            if (blurUtils.drawBlur(canvas)) {
                return;
            }
        }
        super.draw(canvas);
    }

    @Override
    public final void draw2(Canvas canvas) {
        super.draw(canvas);
    }
}
