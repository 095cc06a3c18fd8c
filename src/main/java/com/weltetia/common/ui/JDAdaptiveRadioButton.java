/*
 * Radio button that applies ISizeCompatWrapper scaling to its text: the constructor hands the
 * superclass-resolved size to init, setTextSize calls are redirected through innerSetTextSize, and
 * onAttachedToWindow reapplies the cached size; the constructor also makes it clickable.
 */
package com.weltetia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 自缩放/老人模式的checkRadioButton子类,
 * 适用在使用AppCompatRadioButton且需要老人模式/自缩放的场景下使用
 */
@SuppressLint("AppCompatCustomView")
public class JDAdaptiveRadioButton extends AppCompatRadioButton implements ISizeCompatWrapper {

    public JDAdaptiveRadioButton(Context context) {
        // All constructors end in the three-argument form, passing null attrs and defStyleAttr 0
        // down the chain.
        this(context, null);
    }

    public JDAdaptiveRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDAdaptiveRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getTextSize is in pixels here; init converts it to dip, caches it and applies the first
        // scaled size through setSizeCompatMode.
        init(context, attrs, getTextSize());
        setClickable(true); //设置rbBtn可点击
    }

    /**
     * Not yet assigned while the superclass constructor runs, so a size set from there would skip
     * scaling.
     */
    private SizeCompatState sizeCompatState = new SizeCompatState();

    @Override
    public SizeCompatState getSizeCompatState() {
        return sizeCompatState;
    }

    @Override
    public void setOriginalTextSize(int unit, float originalSize) {
        // The superclass setter is used directly so the scaled size is not fed back into
        // innerSetTextSize.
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
        // Called after super so the attached root view can supply an Activity context for scaling.
        checkResetOnAttach();
    }
}
