package com.jd.silk.yoga.text;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Letter spacing in ems (the spacing in px divided by the font size), as Paint.setLetterSpacing
 * takes it.
 */
public class CustomLetterSpacingSpan extends MetricAffectingSpan {
    private final float letterSpacing;

    public CustomLetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setLetterSpacing(letterSpacing);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setLetterSpacing(letterSpacing);
    }
}
