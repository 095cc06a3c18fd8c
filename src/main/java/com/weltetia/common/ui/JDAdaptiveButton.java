/*
 * Button whose text size is scaled by ISizeCompatWrapper: construction runs init with the size the
 * superclass resolved, every setTextSize goes through innerSetTextSize, and attaching to a window
 * reapplies the cached size.
 */
package com.weltetia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

@SuppressLint("AppCompatCustomView")
public class JDAdaptiveButton extends AppCompatButton implements ISizeCompatWrapper {

    public JDAdaptiveButton(Context context) {
        // The constructors chain into the three-argument form with null attrs and defStyleAttr 0,
        // so init runs once per instance.
        this(context, null);
    }

    public JDAdaptiveButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDAdaptiveButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize returns pixels, which init converts to dip and caches before building the
        // mode mask.
        init(context, attrs, getTextSize());
    }

    /**
     * Instance initializers run after super() returns, so a setTextSize call from inside the
     * superclass constructor would see null here and apply the size unscaled.
     */
    private SizeCompatState sizeCompatState = new SizeCompatState();

    @Override
    public SizeCompatState getSizeCompatState() {
        return sizeCompatState;
    }

    @Override
    public void setOriginalTextSize(int unit, float originalSize) {
        // Calls the superclass directly; going through this class's setTextSize would loop back
        // into innerSetTextSize.
        super.setTextSize(unit, originalSize);
    }

    @Override
    public void setTextSize(int unit, float size) {
        innerSetTextSize(unit, size);
    }

    @Override
    public Context getOriginalContext() {
        return getContext();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after super so the view is attached and its root view can reach the Activity
        // content.
        checkResetOnAttach();
    }

}
