/*
 * Text view that routes its font size through ISizeCompatWrapper: construction caches the starting
 * size and mode mask via init, setTextSize is funneled through innerSetTextSize, and attaching to
 * a window reapplies the cached size so Activity-dependent scaling takes effect.
 */
package com.weltetia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

@SuppressLint("AppCompatCustomView")
public class JDAdaptiveTextView extends AppCompatTextView implements ISizeCompatWrapper {

    public JDAdaptiveTextView(Context context) {
        // Delegates through the two-argument constructor to the three-argument one with null attrs
        // and defStyleAttr 0.
        this(context, null);
    }

    public JDAdaptiveTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDAdaptiveTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Uses the pixel size resolved by the superclass, which init stores as dip before setting
        // the mode.
        init(context, attrs, getTextSize());
    }

    /**
     * Final and assigned once after super() returns; before that point getSizeCompatState yields
     * null and sizes are applied unscaled.
     */
    private final SizeCompatState sizeCompatState = new SizeCompatState();

    @Override
    public SizeCompatState getSizeCompatState() {
        return sizeCompatState;
    }

    @Override
    public void setOriginalTextSize(int unit, float originalSize) {
        // Must reach the superclass setter directly; calling this class's setTextSize would
        // re-enter innerSetTextSize without end.
        super.setTextSize(unit, originalSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        innerSetTextSize(unit, size);
    }

    @Override
    public Context getOriginalContext(){
        return getContext();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the cached size now that the root view can lead to the Activity content.
        checkResetOnAttach();
    }
}
