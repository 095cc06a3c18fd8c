package compat;

import android.text.BoringLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

/**
 * BoringLayout.isBoring with the first-strong LTR direction and fallback line spacing off (the
 * API 33 overload), so text measured here lays out like the text view shows it.
 */
public final class BoringLayoutCompat {
    private BoringLayoutCompat() {
    }

    public static BoringLayout.Metrics isBoringSpannable(CharSequence text, TextPaint paint) {
        return BoringLayout.isBoring(text, paint, TextDirectionHeuristics.FIRSTSTRONG_LTR, false, null);
    }

    public static BoringLayout.Metrics isBoringBuilder(CharSequence text, TextPaint paint) {
        return BoringLayout.isBoring(text, paint, TextDirectionHeuristics.FIRSTSTRONG_LTR, false, null);
    }
}
