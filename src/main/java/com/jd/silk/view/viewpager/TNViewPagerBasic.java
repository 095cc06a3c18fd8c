/*
 * Holds the pager's parsed attributes, styles and events, plus the layout box computed by Yoga,
 * and exposes that box through the Yoga layout interfaces. updateSize records position, size and
 * padding and applies the padding to the view. The getters derive the right and bottom edges from
 * those stored values.
 */
package com.jd.silk.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.silk.base.attribute.BaseViewAttributes;
import com.jd.silk.view.interfaces.TNViewTag;
import com.jd.silk.view.interfaces.YogaChildLayoutInfo;
import com.jd.silk.view.interfaces.YogaLayoutInfo;
import com.jd.silk.view.viewpager.source.widget.ViewPager2;

import pagerdata.ViewPagerAttributes;
import pagerdata.ViewPagerEvents;
import pagerdata.ViewPagerProperty;
import pagerdata.ViewPagerStyles;

/**
 * @Package com.jd.silk.view.viewpager
 * @ClassName: TNViewPagerBasic
 * @Description: 集成viewpager的方法实现
 */

public class TNViewPagerBasic extends ViewPager2 implements YogaLayoutInfo, YogaChildLayoutInfo, TNViewTag {

    /**
     * Assigned by the manager's updateProperties; null until the first update.
     */
    public ViewPagerAttributes attrs;
    public ViewPagerStyles styles;
    public ViewPagerEvents events;

    public TNViewPagerBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public ViewPagerAttributes getAttrs() {
        return this.attrs;
    }

    public ViewPagerEvents getEvents() {
        return this.events;
    }

    public ViewPagerProperty getProperty() {
        return null;
    }

    public ViewPagerStyles getStyles() {
        return this.styles;
    }

    @Override
    public String getViewTag() {
        BaseViewAttributes attrs = this.attrs;
        if (attrs != null) {
            return attrs.refId;
        }
        // While no attributes are set, the tag is an empty string rather than null.
        return "";
    }

    @Override
    public int getYogaBottom() {
        // Edges are derived, not stored: top 20 with height 100 gives a bottom of 120, and left 10
        // with width 300 gives a right of 310.
        return top + height;
    }

    @Override
    public int getYogaLeft() {
        return left;
    }

    @Override
    public int getYogaPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getYogaPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getYogaPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getYogaPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getYogaRight() {
        return left + width;
    }

    @Override
    public int getYogaTop() {
        return top;
    }

    /**
     * Layout box as last passed to updateSize; TNViewPager.onMeasure measures with the width and
     * height kept here.
     */
    public int left;
    public int top;
    public int width;
    public int height;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    @Override
    public final void updateSize(int left, int top, int width, int height, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;

        // The padding is also applied to the view itself so children lay out inside it; the stored
        // copies serve the Yoga getters.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

}
