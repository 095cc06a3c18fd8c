/*
 * Wraps a single-line TextView set to MARQUEE ellipsizing, and every method forwards to that inner
 * view; scrolling is switched on and off through the view's selected state, since an Android
 * marquee only runs while its view is selected.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One line of prompt text that scrolls sideways while running.
 */
public class HorizontalMarqueeView extends FrameLayout {
    private final TextView textView;

    public HorizontalMarqueeView(Context context) {
        this(context, null);
    }

    public HorizontalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit instead of stopping after a few passes.
        textView.setMarqueeRepeatLimit(-1);
        textView.setGravity(Gravity.CENTER);
        // The text view spans the full width so that a line longer than the frame overflows and
        // scrolls, and it sits centred vertically.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setMarqueeTv(String text) {
        textView.setText(text);
    }

    public CharSequence getMarqueeText() {
        return textView.getText();
    }

    public void setMarqueeTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMarqueeTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setRunning(boolean running) {
        textView.setSelected(running);
    }

    public boolean isRunning() {
        return textView.isSelected();
    }

    /** Back to the start of the text, not scrolling. */
    public void reset() {
        textView.setSelected(false);
        // Clears any scroll offset as well, so the text shows from its start again.
        textView.scrollTo(0, 0);
    }
}
