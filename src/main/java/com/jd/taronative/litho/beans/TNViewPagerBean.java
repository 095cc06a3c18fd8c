/*
 * State and attributes for a view pager. Configured options include autoplay, an interval of 2 *
 * 1000 = 2000, circular, loop end direction, nesting and swiping. Runtime values include the
 * selected and virtual positions, scroll offsets, last touch coordinates and screen info.
 * cloneSelf copies the selected position and the configured options into a new bean. isAttrChange
 * compares those options with another bean, and isScreenChange compares the stored ScreenInfo
 * through isScreenEquals.
 */
package com.jd.taronative.litho.beans;

import viewpager.LoopPlayControl;

import androidx.annotation.Nullable;

import com.jd.taronative.internal.bean.ScreenInfo;

public class TNViewPagerBean {
    public int selectedPosition = 0;
    public int virtualSelectedPosition = 0;
    public int size = 0;
    public int initialPageIndex = 0;
    public boolean autoplay = false;
    public int interval = 2 * 1000;
    public int loopEndDirection = 1;
    public boolean vertical = false;
    public boolean nestScroll = true;
    public boolean disableSwiping = false;
    public boolean circular = false;
    public int lastChildren = -1;
    public boolean isPageSizeUpdate = false;
    public int scrollType = -1;
    public LoopPlayControl loopPlayControl;
    public boolean isInitialScrollType = true;

    public boolean isScreenChange = false;
    public boolean isVerticalAttrChange = false;
    public boolean hasVerticalAttr = false;
    public float positionOffset = 0f;
    public float positionOffsetPixels = 0f;
    public float mLastMotionX;
    public float mLastMotionY;

    public String lastKey;
    public ScreenInfo screenInfo;

    /**
     * Copies selectedPosition and eight options: size, initialPageIndex, autoplay, interval,
     * loopEndDirection, disableSwiping, circular and nestScroll. Every other field, including
     * vertical, offsets, loopPlayControl and screenInfo, keeps its default.
     */
    public TNViewPagerBean cloneSelf() {
        TNViewPagerBean bean = new TNViewPagerBean();
        bean.selectedPosition = selectedPosition;
        bean.size = size;
        bean.initialPageIndex = initialPageIndex;
        bean.autoplay = autoplay;
        bean.interval = interval;
        bean.loopEndDirection = loopEndDirection;
        bean.disableSwiping = disableSwiping;
        bean.circular = circular;
        bean.nestScroll = nestScroll;
        return bean;
    }

    public boolean isAttrChange(@Nullable TNViewPagerBean nowBean) {
        // A null bean, or this same instance, counts as changed. Otherwise any difference among
        // the eight options copied by cloneSelf returns true. selectedPosition and vertical are
        // not compared.
        if (nowBean == null) {
            return true;
        }
        if (this == nowBean) {
            return true;
        }
        return autoplay != nowBean.autoplay
                || interval != nowBean.interval
                || initialPageIndex != nowBean.initialPageIndex
                || loopEndDirection != nowBean.loopEndDirection
                || disableSwiping != nowBean.disableSwiping
                || circular != nowBean.circular
                || nestScroll != nowBean.nestScroll
                || size != nowBean.size;
    }

    public boolean isScreenChange(ScreenInfo screenInfo) {
        // If either side has no screen info, no change is reported.
        if (this.screenInfo == null || screenInfo == null) {
            return false;
        }
        return !this.screenInfo.isScreenEquals(screenInfo);
    }

    @Override
    public String toString() {
        return "TNViewPagerBean{ " +
                " selectedPosition=" + selectedPosition +
                ", virtualSelectedPosition=" + virtualSelectedPosition +
                ", size=" + size +
                ", initialPageIndex=" + initialPageIndex +
                ", autoplay=" + autoplay +
                ", interval=" + interval +
                ", loopEndDirection=" + loopEndDirection +
                ", disableSwiping=" + disableSwiping +
                ", circular=" + circular +
                ", vertical=" + vertical +
                ", nestScroll=" + nestScroll +
                ", isVerticalAttrChange=" + isVerticalAttrChange +
                ", hasVerticalAttr=" + hasVerticalAttr +
                ", isPageSizeUpdate=" + isPageSizeUpdate +
                ", positionOffset=" + positionOffset +
                ", positionOffsetPixels=" + positionOffsetPixels +
                '}';
    }
}
