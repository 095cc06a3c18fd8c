package com.jd.lib.un.basewidget.widget.banner.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner's page indicator: follows a pager (loop banners report one page past the last) and
 * draws one mark per page.
 */
public abstract class BaseIndicator extends View implements ViewPager.OnPageChangeListener {
    public boolean isLoop;
    public int count;
    /** One mark's width and height, and the gap between marks, in px. */
    public int indicatorWidth;
    public int indicatorHeight;
    public int indicatorSpacing;
    public int normalColor = Color.parseColor("#80FFFFFF");
    public int selectedColor = Color.WHITE;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseIndicator(Context context) {
        this(context, null);
    }

    public BaseIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorWidth = (int) (6 * density + 0.5f);
        indicatorHeight = indicatorWidth;
        indicatorSpacing = (int) (4 * density + 0.5f);
    }

    public int getCount() {
        return count;
    }

    /** Sets the number of pages and whether the banner loops. */
    public void setCount(int count, boolean loop) {
        this.count = count;
        this.isLoop = loop;
        requestLayout();
        invalidate();
    }

    /** Shows position as the current page. */
    public abstract void selectItem(int position);

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
