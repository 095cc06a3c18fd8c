/*
 * Draws a row of page marks for a banner, one per page, painting the mark at selectedPosition in
 * the selected colour. selectItem and onPageSelected record the selected page; selectItem and
 * onPageScrolled also go through updateIndicator, which ends by requesting a redraw. onMeasure
 * sizes the row from the mark count, mark size, spacing and padding unless the parent fixes a
 * dimension, and onDraw places the marks with the same step of width plus spacing.
 */
package com.jd.lib.un.basewidget.widget.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ClassicIndicator extends BaseIndicator {
    /**
     * Page index last selected; onDraw reduces it modulo the mark count, and with zero marks the
     * drawing loop never evaluates that modulo.
     */
    public int selectedPosition;

    public ClassicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setCurrentItem(int position) {
        selectedPosition = position;
        updateIndicator(0.0F, position);
    }

    @Override
    public final void selectItem(int position) {
        setCurrentItem(position);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth;
        final int measuredHeight;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // All marks, the gaps between them and horizontal padding; e.g. 5 marks 10px wide with
            // 6px spacing and 8px padding each side give 16 + 50 + 24 = 90. Math.max keeps an
            // empty indicator from counting a negative gap.
            measuredWidth = getPaddingLeft() + getPaddingRight()
                    + getCount() * indicatorWidth + Math.max(0, getCount() - 1) * indicatorSpacing;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            // One mark tall plus top and bottom padding.
            measuredHeight = getPaddingTop() + getPaddingBottom() + indicatorHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        updateIndicator(positionOffset, position);
    }

    /**
     * Callers pass the scroll fraction as position and the page index as offset, as onPageScrolled
     * and setCurrentItem show; whichever branch runs, the call ends in invalidate so onDraw
     * repaints the marks.
     */
    public final void updateIndicator(final float position, final int offset) {
        float mFinalOffset;
        int lastPosition = getPaddingLeft();
        if (isLoop && offset == getCount() - 1) {
            if (offset == getCount() - 1) {
                if (selectedPosition == 0) {
                    int differ = getPaddingLeft() + getPaddingRight();
                    mFinalOffset = getPaddingLeft() + (differ * (1 - position)) * -1;
                    if (mFinalOffset < 0) {
                        mFinalOffset = getMeasuredWidth();
                    }
                } else {
                    int differ = getPaddingRight() + getPaddingLeft();
                    mFinalOffset = lastPosition + differ * position;
                    if (mFinalOffset > getMeasuredWidth()) {
                        mFinalOffset = getMeasuredWidth();
                    }
                }
            }
        }
        invalidate();
    }

    @Override
    public final void onPageSelected(final int position) {
        // Unlike selectItem, this only records the page and does not call updateIndicator, so no
        // invalidate is issued here.
        selectedPosition = position;
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One mark per page from the left padding; the selected page's mark in the selected colour.
        int count = getCount();
        // Half the shorter side, so square marks draw as circles and longer ones as pills; e.g. a
        // 20x8 mark gets radius 4.
        float radius = Math.min(indicatorWidth, indicatorHeight) / 2f;
        float cy = getPaddingTop() + indicatorHeight / 2f;
        for (int i = 0; i < count; i++) {
            // Each mark starts one width-plus-spacing step after the last, the same step onMeasure
            // counts; e.g. with 8px padding, 10px width and 6px spacing, mark i = 2 starts at 8 +
            // 2 * 16 = 40.
            float left = getPaddingLeft() + i * (indicatorWidth + indicatorSpacing);
            // The modulo maps a page index past the mark count back into range, e.g. 7 with 5
            // marks highlights mark 2; a negative index matches no mark.
            paint.setColor(i == selectedPosition % count ? selectedColor : normalColor);
            canvas.drawRoundRect(left, cy - indicatorHeight / 2f, left + indicatorWidth, cy + indicatorHeight / 2f,
                    radius, radius, paint);
        }
    }
}
