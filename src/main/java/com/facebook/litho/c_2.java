package com.facebook.litho;

import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.style.TypefaceSpan;

/**
 * API 28 (P) text helpers: c_2.s turns on line spacing from fallback fonts, so lines with fallback
 * glyphs get room for them; c_2.i makes a span that sets a Typeface object.
 */
public final class c_2 {
    private c_2() {
    }

    public static void s(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    public static TypefaceSpan i(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
