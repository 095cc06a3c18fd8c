/*
 * A ViewPager that declines every touch, returning false from both interception and touch handling
 * so events go to other views. It holds an optional listener that supplies a view, with private
 * helpers that scale that view and set a translucent black background from an alpha fraction.
 */
package com.jd.lib.un.basewidget.widget.drop;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class DropDownViewPager extends ViewPager {
    public DropViewPagerListener dropViewPagerListener;

    public void setDropViewPagerListener(@Nullable DropViewPagerListener dropViewPagerListener) {
        this.dropViewPagerListener = dropViewPagerListener;
    }

    private void setupScale(float scale) {
        // Nothing is scaled without a listener or when the listener supplies no view.
        if (dropViewPagerListener == null || dropViewPagerListener.getView() == null) {
            return;
        }
        // Clamped to 0.25..1; e.g. 0.1 becomes 0.25 and 1.5 becomes 1.
        float finalScale = Math.min(Math.max(scale, 0.25f), 1.0f);
        View view = dropViewPagerListener.getView();
        view.setScaleX(finalScale);
        dropViewPagerListener.getView().setScaleY(finalScale);
    }

    private void setupBackground(float alpha) {
        float minAlpha = Math.min(1, Math.max(0, alpha));
        // Alpha is clamped to 0..1 and scaled to a byte; e.g. 0.5 gives (int) 127.5 = 127, hex 7f,
        // colour #7f000000, while 0.05 gives 12, hex c, padded to #0c000000.
        String hex = Integer.toHexString((int) (minAlpha * 255)).toLowerCase();
        String color = "#" + (hex.length() < 2 ? "0" : "") + hex + "000000";
        setBackgroundColor(Color.parseColor(color));
    }

    public interface DropViewPagerListener {
        View getView();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    protected DropDownViewPager() {
        super(null, null);
    }

    public DropDownViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
