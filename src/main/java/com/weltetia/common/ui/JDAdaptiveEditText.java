/*
 * Edit text that scales its font through ISizeCompatWrapper: init caches the starting size and
 * mode mask at construction, setTextSize is routed through innerSetTextSize, and attaching
 * reapplies the size; it also forces itself focusable and reports itself as a text editor.
 */
package com.weltetia.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 自缩放/老人模式的EditText子类
 */
@SuppressLint("AppCompatCustomView")
public class JDAdaptiveEditText extends AppCompatEditText implements ISizeCompatWrapper {

    public JDAdaptiveEditText(Context context) {
        // The constructors funnel into the three-argument form with null attrs and defStyleAttr 0.
        this(context, null);
    }

    public JDAdaptiveEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDAdaptiveEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Receives the pixel size the superclass resolved from XML or theme, which init converts
        // to dip and caches.
        init(context, attrs, getTextSize());

        // Set after init so focusability holds regardless of the attributes that were read.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Field initializers run after super() returns, so any setTextSize reached during superclass
     * construction sees a null state and is applied unscaled.
     */
    private SizeCompatState sizeCompatState = new SizeCompatState();

    @Override
    public SizeCompatState getSizeCompatState() {
        return sizeCompatState;
    }

    @Override
    public void setOriginalTextSize(int unit, float originalSize) {
        // Goes to the superclass directly; routing through this class's setTextSize would recurse
        // into innerSetTextSize.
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

    /**
     * @return 始终作为文本编辑器处理
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After super the view sits in a window, so getActivityContext can find the Activity
        // through android.R.id.content.
        checkResetOnAttach();
    }
}
