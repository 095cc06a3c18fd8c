package spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Gives every line the same height in px, whatever the font: the font's own ascent and descent are
 * shrunk or grown evenly around the text so that descent - ascent equals the height.
 */
public class FixedLineHeightSpan implements LineHeightSpan {
    public final int height;

    public FixedLineHeightSpan(float height) {
        this.height = (int) Math.ceil(height);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int fontHeight = fm.descent - fm.ascent;
        if (fontHeight <= 0) {
            return;
        }
        int extra = height - fontHeight;
        int extraTop = extra / 2;
        fm.ascent -= extraTop;
        fm.descent += extra - extraTop;
        fm.top = fm.ascent;
        fm.bottom = fm.descent;
    }
}
