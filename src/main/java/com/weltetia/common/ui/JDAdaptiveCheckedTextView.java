/*
 * Checked text view that plugs into ISizeCompatWrapper's scaling: the constructor caches the
 * superclass-resolved size through init, setTextSize is redirected through innerSetTextSize, and
 * onAttachedToWindow reapplies the cached size once an Activity can be reached.
 */
package com.weltetia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * 自缩放/老人模式的checkText子类
 */
@SuppressLint("AppCompatCustomView")
public class JDAdaptiveCheckedTextView extends AppCompatCheckedTextView implements ISizeCompatWrapper {
    public JDAdaptiveCheckedTextView(Context context) {
        // Each shorter constructor delegates down to the three-argument one, passing null attrs
        // and defStyleAttr 0.
        this(context, null);
    }

    public JDAdaptiveCheckedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDAdaptiveCheckedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after the superclass has resolved the XML text size, so getTextSize reports that
        // size in pixels for init to cache as dip.
        init(context, attrs, getTextSize());
    }

    /**
     * Assigned only after the superclass constructor finishes; until then getSizeCompatState
     * returns null and sizes pass through unscaled.
     */
    private SizeCompatState sizeCompatState = new SizeCompatState();

    @Override
    public SizeCompatState getSizeCompatState() {
        return sizeCompatState;
    }

    @Override
    public void setOriginalTextSize(int unit, float originalSize) {
        // Bypasses the override so the platform receives the already-scaled size without
        // re-entering innerSetTextSize.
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
        // Placed after super so the root view already includes the window content holding the
        // Activity context.
        checkResetOnAttach();
    }
}
