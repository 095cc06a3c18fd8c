/*
 * Lays children out left to right in rows, starting a new row when the next child, margins
 * included, would pass the content width. onMeasure walks the children to find the widest row and
 * the sum of row heights, and uses them plus padding for any dimension the parent does not fix
 * exactly. onLayout repeats the walk to place each child inside its margins. The casts need
 * MarginLayoutParams, which the three generateLayoutParams overrides create, and GONE children
 * take no space.
 */
package com.jd.lib.un.basewidget.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int wm = MeasureSpec.getMode(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int hm = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        int children = getChildCount();

        for (int i = 0; i < children; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                // A GONE last child must still close the open row, or that row's width and height
                // would be left out of the totals.
                if (i == children - 1) {
                    maxWidth = Math.max(lineWidth, maxWidth);
                    maxHeight += lineHeight;
                }
                continue;
            }

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int columnWidth = childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int rowHeight = childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Wraps when the child would overflow the content width; e.g. with 200px available, a
            // row at 150 and a 60px child start a new row, adding the finished row's height to
            // maxHeight. An over-wide first child wraps from an empty row, which adds a height of
            // 0.
            if (lineWidth + columnWidth > w - getPaddingLeft() - getPaddingRight()) {
                maxWidth = Math.max(maxWidth, lineWidth);
                lineWidth = columnWidth;
                maxHeight += lineHeight;
                lineHeight = rowHeight;
            } else {
                lineWidth += columnWidth;
                lineHeight = Math.max(lineHeight, rowHeight);
            }
            // Closes the last row, since the wrap branch only adds a row's height once a later
            // child opens the next row.
            if (i == children - 1) {
                maxWidth = Math.max(lineWidth, maxWidth);
                maxHeight += lineHeight;
            }
        }
        // EXACTLY sizes are kept; otherwise content plus padding is used, e.g. rows 120 and 40
        // tall with 10px top and bottom padding give 180.
        w = (wm == MeasureSpec.EXACTLY) ? w : maxWidth + getPaddingLeft() + getPaddingRight();
        h = (hm == MeasureSpec.EXACTLY) ? h : maxHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w,h);
    }

    @Override
    public final void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Same line breaking as onMeasure: children go left to right and wrap past the content width.
        int contentRight = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int columnWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int rowHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The left > getPaddingLeft() test keeps a child at the start of a row from wrapping,
            // so no empty row is left above an over-wide child.
            if (left + columnWidth > contentRight && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int cl = left + params.leftMargin;
            int ct = top + params.topMargin;
            // The child sits at its measured size inside its margins, and left then advances by
            // the full margin-inclusive width.
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += columnWidth;
            lineHeight = Math.max(lineHeight, rowHeight);
        }
    }

    protected FlowLayout() {
        super(null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
