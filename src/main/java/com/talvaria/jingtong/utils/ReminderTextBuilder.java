package com.talvaria.jingtong.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text piece by piece: append starts a piece, the setters style the current
 * piece (colour, bold, a click with its colour), apply closes it, create puts the whole text on
 * the TextView (with link movement when any piece is clickable). A piece of type 0 is a line
 * break (LINE_SEPARATOR) put in by hand.
 */
public final class ReminderTextBuilder {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    private static final int UNSET = 0xFEFFFFFF;

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /** The current piece: its text, type (0 plain) and styles; applied on the next append, apply or create. */
    public CharSequence text = "";
    public int type;
    public int foregroundColor = UNSET;
    private boolean bold;
    private int clickColor = UNSET;
    private View.OnClickListener clickListener;
    private boolean hasClick;

    private ReminderTextBuilder(TextView textView) {
        this.textView = textView;
    }

    public static ReminderTextBuilder with(TextView textView) {
        return new ReminderTextBuilder(textView);
    }

    /** As with(textView). */
    public static ReminderTextBuilder from(TextView textView) {
        return with(textView);
    }

    /** As setClickSpan(color, listener). */
    public ReminderTextBuilder setClickable(int color, View.OnClickListener listener) {
        return setClickSpan(color, listener);
    }

    /** As apply(): closes the current piece. */
    public ReminderTextBuilder finishSpan() {
        return apply();
    }

    public ReminderTextBuilder append(CharSequence piece) {
        apply();
        type = 0;
        text = piece == null ? "" : piece;
        return this;
    }

    public ReminderTextBuilder setBold() {
        bold = true;
        return this;
    }

    /** The current piece is drawn in color (no underline) and runs listener when tapped. */
    public ReminderTextBuilder setClickSpan(int color, View.OnClickListener listener) {
        clickColor = color;
        clickListener = listener;
        return this;
    }

    /** Closes the current piece: adds its text with its styles, then starts an empty one. */
    public ReminderTextBuilder apply() {
        if (text.length() > 0) {
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (foregroundColor != UNSET) builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            if (bold) builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            if (clickListener != null) {
                final View.OnClickListener listener = clickListener;
                final int color = clickColor;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (color != UNSET) ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, end, flag);
                hasClick = true;
            }
        }
        text = "";
        foregroundColor = UNSET;
        bold = false;
        clickColor = UNSET;
        clickListener = null;
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        if (textView != null) {
            if (hasClick) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
            }
            textView.setText(builder);
        }
        return builder;
    }
}
