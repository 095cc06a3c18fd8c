/*
 * Wraps ViewPager touch interception so that an IllegalArgumentException thrown by the superclass
 * is logged and swallowed, not propagated.
 */
package com.talvaria.jingtong.base.gallery.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import logging.AppLog;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException illegalargumentexception) {
            AppLog.logException("HackyViewPager", illegalargumentexception);
        }
        // After a swallowed exception the pager declines to intercept, which leaves the event to
        // its children.
        return false;
    }
}
