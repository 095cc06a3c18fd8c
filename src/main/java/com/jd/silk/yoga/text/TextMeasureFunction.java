/*
 * Implements Yoga text measurement: measure reads text and style values from a JSON object, builds
 * an Android Layout through measureSpannedText, and turns its line widths and heights into a
 * packed Yoga size, optionally shrinking the font until the text fits. getTextSpan and
 * spannedFromStyle turn the JSON into a Spannable with a typeface span, and getTextAlign maps
 * gravity and layout direction to an alignment. Every layout is built with one TextPaint per
 * thread from getTextPaint, and each call overwrites its text size before use. The static
 * getAutoSize pair runs the same shrinking loop on plain strings without JSON.
 */
package com.jd.silk.yoga.text;

import compat.BoringLayoutCompat;
import spans.FixedLineHeightSpan;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;

import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.jd.silk.bridge.BoolWrapper;
import com.jd.silk.yoga.YogaMeasureFunction;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import org.json.JSONObject;

/**
 * 提供YogaMeasureFunction标准实现
 */
public class TextMeasureFunction implements YogaMeasureFunction {

    /**
     * Holds one TextPaint per thread, created lazily by getTextPaint; the instance is reused, so
     * each measuring path sets the text size before building a layout.
     */
    public static ThreadLocal<TextPaint> textPaintThreadLocal = new ThreadLocal<>();

    /**
     * Means no line limit: a line count is applied only when it is greater than zero, so UNSET and
     * 0 both leave the text unlimited.
     */
    public static final int UNSET = -1;

    /**
     * Lower bound for the shrink-to-fit loop in measure, which defaults it to 4 when the key is
     * absent.
     */
    public static final String KEY_MIN_FONT_SIZE = "min_font_size";

    public static final String KEY_NUMBER_OF_LINES = "number_of_lines";

    /**
     * A value of 1 ellipsizes the end of the text; any other value leaves it unellipsized.
     */
    public static final String KEY_TEXT_OVER_FLOW = "text_over_flow";

    public static final String KEY_TEXT="text";
    public static final String KEY_FONT_WEIGHT = "font_weight";
    public static final String KEY_FONT_FAMILY = "font_family";
    public static final String KEY_EFFECTIVE_FONT_SIZE = "effective_font_size";
    public static final String KEY_MINIMUM_FONT_SCALE = "minimum_font_scale";
    public static final String KEY_TEXT_BREAK_STRATEGY = "text_break_strategy";
    public static final String KEY_LAYOUT_DIRECTION = "layout_direction";
    public static final String KEY_TEXT_ALIGN = "text_align";
    public static final String KEY_ADJUSTS_FONT_SIZE_TO_FIT = "adjusts_font_size_to_fit";
    public static final String KEY_LINE_HEIGHT = "line_height";
    public static final String KEY_INCLUDE_FONT_PADDING = "include_font_padding";
    public static final String KEY_VERTICAL_CENTER = "vertical_center";
    public static final String KEY_ALLOW_FONT_SCALING = "allow_font_scaling";

    // measure
    @Override
    public long measure(
            JSONObject data,
            float width,
            int widthMode,
            float height,
            int heightMode,
            BoolWrapper isNeeded) {
        Log.e("MeasureTag: ", "width:" + width + "-widthMode:" + widthMode + "-height:" + height + "-heightMode:" + heightMode);

        // A null data object yields a zero size and clears isNeeded when it is given, so the
        // caller can tell that no measurement was made.
        if (data == null) {
            TNLogger.error("TextMeasureFunction", "measure data is null");
            if (isNeeded != null) {
                isNeeded.value = false;
            }
            return 0;
        }

        int maxNumber;
        int textOverFlow;
        Spannable spanned = getTextSpan(data);
        // A missing, zero, negative or NaN font size fails the positive test and falls back to
        // TNUtils.toPixelSize(14).
        double fontSize = data.optDouble(KEY_EFFECTIVE_FONT_SIZE, -1);
        if (!(fontSize > 0)) {
            fontSize = TNUtils.toPixelSize(14);
        }
        maxNumber = data.optInt(KEY_NUMBER_OF_LINES, UNSET);
        textOverFlow = data.optInt(KEY_TEXT_OVER_FLOW, 0);

        // This first layout keeps the maxNumber limit, so its height is the clipped height that
        // the shrink loop checks.
        Layout layout = measureSpannedText(
                data,
                fontSize,
                spanned,
                width,
                widthMode,
                textOverFlow,
                maxNumber);
        if (data.optBoolean(KEY_ADJUSTS_FONT_SIZE_TO_FIT, false)) {
            double minFontSize = data.optDouble(KEY_MIN_FONT_SIZE, 4);
            // Shrinks while above the minimum and either the text, laid out with no line limit,
            // needs more than maxNumber lines, or the limited layout is taller than a defined
            // height; for example, size 20 with minimum 4 and maxNumber 2, where the unlimited
            // layout has three lines, remeasures at 19, then 18, until two lines are enough or the
            // size reaches 4.
            while (fontSize > minFontSize
                    && ((maxNumber > 0 && measureSpannedText(data, fontSize, spanned, width, widthMode, textOverFlow, UNSET).getLineCount() > maxNumber)
                    || (heightMode != (YogaMeasureMode.UNDEFINED.intValue()) && layout.getHeight() > height))) {
                // The size drops in whole steps, so a fractional size can end below the minimum:
                // 4.5 with a minimum of 4 ends at 3.5.
                fontSize -= 1;
                layout = measureSpannedText(
                        data,
                        fontSize,
                        spanned,
                        width,
                        widthMode,
                        textOverFlow,
                        maxNumber);
            }
        }
        int lineCount;
        float textOutputWidth;
        // Lines past maxNumber are left out of the height; with no limit, every line counts.
        if (maxNumber <= 0) {
            lineCount = layout.getLineCount();
        } else {
            lineCount = Math.min(maxNumber, layout.getLineCount());
        }
        // Unless the width is EXACTLY, the width is the widest of all lines, and AT_MOST caps it:
        // a widest line of 120 under AT_MOST 100 reports 100, while UNDEFINED reports 120.
        if (widthMode != (YogaMeasureMode.EXACTLY.intValue())) {
            float textWidth = 0;
            int textLineCount = layout.getLineCount();
            for (int lineIndex = 0; lineIndex < textLineCount; lineIndex++) {
                float currentTextWidth;
                // A line that ends in a newline is measured with getLineMax and any other line
                // with getLineWidth; the length check keeps charAt off index -1 for empty text.
                if (spanned.length() > 0 && spanned.charAt(layout.getLineEnd(lineIndex) - 1) == '\n') {
                    currentTextWidth = layout.getLineMax(lineIndex);
                } else {
                    currentTextWidth = layout.getLineWidth(lineIndex);
                }
                if (currentTextWidth > textWidth) {
                    textWidth = currentTextWidth;
                }
            }
            if (widthMode == YogaMeasureMode.AT_MOST.intValue() && textWidth > width) {
                textOutputWidth = width;
            } else {
                textOutputWidth = textWidth;
            }
        } else {
            textOutputWidth = width;
        }
        float textOutputHeight;
        if (heightMode != (YogaMeasureMode.EXACTLY.intValue())) {
            // Height is the bottom of the last counted line, capped under AT_MOST the same way as
            // width; EXACTLY passes the given height through.
            float textHeight = layout.getLineBottom(lineCount - 1);
            if (heightMode == YogaMeasureMode.AT_MOST.intValue() && textHeight > height) {
                textOutputHeight = height;
            } else {
                textOutputHeight = textHeight;
            }
        } else {
            textOutputHeight = height;
        }
        // Both sides are rounded up, so 99.2 becomes 100, before YogaMeasureOutput.make packs them
        // into one long.
        float layoutWidth = (float) Math.ceil(textOutputWidth);
        float layoutHeight = (float) Math.ceil(textOutputHeight);
        long result = YogaMeasureOutput.make(layoutWidth, layoutHeight);
        TNLogger.debug("MeasureTag: ", "measure layoutWidth: " + layoutWidth + "....layoutHeight: " + layoutHeight + "....result: " + result + "....data is " + data.toString());
        return result;
    }

    /**
     * A missing text, weight or family becomes an empty string, so absent text yields an empty
     * Spannable instead of an error.
     */
    public Spannable getTextSpan(JSONObject data) {
        String content = data.optString(KEY_TEXT, "");
        String fontWeight = data.optString(KEY_FONT_WEIGHT, "");
        String fontFamily = data.optString(KEY_FONT_FAMILY, "");
        return spannedFromStyle(content, fontWeight, fontFamily);
    }

    /**
     * Picks one of three layouts: a StaticLayout at the text's desired width when the text is not
     * boring and the width is unconstrained; a single-line BoringLayout when the text is boring
     * and either unconstrained or no wider than width; otherwise a StaticLayout wrapped at width.
     * Only the StaticLayout paths apply the line limit and the end ellipsis.
     */
    public Layout measureSpannedText(
            JSONObject data,
            double fontSize,
            Spannable spanned,
            float width,
            int widthMode,
            int textOverFlowMode,
            int maxNumber) {
        double lineHeight = data.optDouble(KEY_LINE_HEIGHT, 0);
        if (lineHeight > 0) {
            // The line-height span is attached across the whole length of the passed Spannable
            // itself, so it stays on that object after the call.
            FixedLineHeightSpan fixedLineHeightSpan = new FixedLineHeightSpan((float) lineHeight);
            spanned.setSpan(fixedLineHeightSpan, 0, spanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        TextPaint textPaint = getTextPaint();
        // The shared paint gets the rounded font size, so 13.6 measures as 14.
        textPaint.setTextSize(Math.round(fontSize));
        BoringLayout.Metrics boring = null;
        // From API 33 the boring check goes through BoringLayoutCompat, and below that through the
        // framework isBoring; a null result sends the text to a StaticLayout.
        if (Build.VERSION.SDK_INT >= 33) {
            boring = BoringLayoutCompat.isBoringSpannable(spanned, textPaint);
        } else {
            boring = BoringLayout.isBoring(spanned, textPaint);
        }
        // Desired width is computed only for text that is not boring, where it becomes the wrap
        // width of the unconstrained path; otherwise it stays NaN and is never read.
        float desiredWidth = boring == null ? Layout.getDesiredWidth(spanned, textPaint) : Float.NaN;
        // A negative width is treated the same as an undefined width mode.
        boolean unconstrainedWidth =
                widthMode == (YogaMeasureMode.UNDEFINED.intValue()) || width < 0;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        // Any gravity other than center, left and right, including the NO_GRAVITY default, keeps
        // the normal alignment.
        int textAlign = getTextAlign(data);
        if (textAlign == Gravity.CENTER_HORIZONTAL) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (textAlign == Gravity.LEFT) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (textAlign == Gravity.RIGHT) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        boolean includeFontPadding = data.optBoolean(KEY_INCLUDE_FONT_PADDING, false);

        Layout result;
        if (boring == null && (unconstrainedWidth)) {
            // Rounding up before the int cast keeps the hint from falling below the desired width:
            // 80.3 becomes 81, not 80.
            int hintWidth = (int) Math.ceil(desiredWidth);

            // Defaults to 1, which is Layout's high-quality break strategy constant.
            int textBreakStrategy = data.optInt(KEY_TEXT_BREAK_STRATEGY, 1);
            StaticLayout.Builder builder =
                    StaticLayout.Builder.obtain(spanned, 0, spanned.length(), textPaint, hintWidth)
                            .setAlignment(alignment)
                            .setLineSpacing(0, 1)
                            .setIncludePad(includeFontPadding)
                            .setBreakStrategy(textBreakStrategy)
                            // 0: no hyphenation
                            .setHyphenationFrequency(0);
            if (maxNumber > 0) {
                builder.setMaxLines(maxNumber);
            }
            if (textOverFlowMode == 1) {
                builder.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                builder.setUseLineSpacingFromFallbacks(true);
            }

            result = builder.build();
        } else if ((boring != null && (unconstrainedWidth || (boring.width <= width)))) {
            if (boring.width < 0) {
                boring.width = 0;
            }
            result =
                    BoringLayout.make(
                            spanned,
                            textPaint,
                            Math.max(boring.width, 0),
                            alignment,
                            1,
                            0,
                            boring,
                            includeFontPadding);
        } else {
            float hintWidth;
            // Above API 29 the width is rounded up before the int cast; at API 29 and below the
            // cast truncates, so 100.6 gives 101 or 100.
            if (Build.VERSION.SDK_INT > 29) {
                hintWidth = (float) Math.ceil(width);
            } else {
                hintWidth = width;
            }
            int textBreakStrategy = data.optInt(KEY_TEXT_BREAK_STRATEGY, 1);
            StaticLayout.Builder builder =
                    StaticLayout.Builder.obtain(
                                    spanned, 0, spanned.length(), textPaint, (int) hintWidth)
                            .setAlignment(alignment)
                            .setLineSpacing(0, 1)
                            .setIncludePad(includeFontPadding)
                            .setBreakStrategy(textBreakStrategy)
                            // 0: no hyphenation
                            .setHyphenationFrequency(0);
            if (maxNumber > 0) {
                builder.setMaxLines(maxNumber);
            }
            if (textOverFlowMode == 1) {
                builder.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                builder.setUseLineSpacingFromFallbacks(true);
            }
            result = builder.build();
        }
        return result;
    }

    /**
     * For RTL direction only, LEFT and RIGHT are swapped, so LEFT under RTL aligns to the opposite
     * side; any other direction, including the INHERIT default, keeps the raw gravity.
     */
    private int getTextAlign(JSONObject data) {
        int textAlign = data.optInt(KEY_TEXT_ALIGN, Gravity.NO_GRAVITY);
        int direction = data.optInt(KEY_LAYOUT_DIRECTION, YogaDirection.INHERIT.intValue());
        if (direction == (YogaDirection.RTL.intValue())) {
            if (textAlign == Gravity.RIGHT) {
                textAlign = Gravity.LEFT;
            } else if (textAlign == Gravity.LEFT) {
                textAlign = Gravity.RIGHT;
            }
        }
        return textAlign;
    }


    /**
     * Creates the anti-aliased paint the first time each thread asks for it and returns that same
     * instance afterwards.
     */
    public static TextPaint getTextPaint() {
        TextPaint textPaint = textPaintThreadLocal.get();
        if (textPaint == null) {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaintThreadLocal.set(textPaint);
        }
        return textPaint;
    }

    /**
     * Wraps the whole content in a typeface resolved from family and weight. From API 28 it uses
     * the framework TypefaceSpan that takes a Typeface; earlier versions use CustomTypefaceSpan.
     * The exclusive flags leave text inserted at either end outside the span.
     */
    public static Spannable spannedFromStyle(String content, String fontWeight, String fontFamily) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        Typeface typeface = TNUtils.typefaceOf(TNUtils.resolveFont(fontFamily, fontWeight));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setSpan(new TypefaceSpan(typeface), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new CustomTypefaceSpan(typeface), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 提供Yoga最小可变标准实现
     */
    public static float getAutoSize(float fontSize, float minSize, Integer maxLines, float width, float height, String content, int textAlign, float lineHeight, int textOverFlowMode) {
        //先测量当前状态展示最大行数
        Layout layout = measureSpannedText(fontSize, content, width, textAlign, lineHeight, textOverFlowMode, maxLines != null ? maxLines : 0);

        // The same shrink loop as measure, run over a plain string: a null maxLines means no line
        // limit, the height check always applies, and the final clamp turns a fractional size that
        // stepped below minSize into minSize, so 4.5 with a minimum of 4 returns 4.
        while (fontSize > minSize && (

                //如果行数超出最大行数
                (maxLines != null && measureSpannedText(fontSize, content, width, textAlign, lineHeight, textOverFlowMode, 0).getLineCount() > maxLines) ||

                        //如果textHeight大于父容器高度
                        layout.getHeight() > height)) {

            fontSize -= 1;

            layout = measureSpannedText(fontSize, content, width, textAlign, lineHeight, textOverFlowMode, maxLines != null ? maxLines : 0);
        }

        return Math.max(fontSize, minSize);
    }

    /**
     * Always builds a StaticLayout wrapped at width, with no typeface span, no font padding and
     * break strategy 1; unlike the JSON path, it has no unconstrained or single-line branch.
     */
    private static Layout measureSpannedText(double fontSize, String mText, float width, int text_align, float lineHeight, int textOverFlowMode, int maxNumber) {
        SpannableStringBuilder spanned = new SpannableStringBuilder(mText);
        if (lineHeight > 0) {
            FixedLineHeightSpan fixedLineHeightSpan = new FixedLineHeightSpan(lineHeight);
            spanned.setSpan(fixedLineHeightSpan, 0, spanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextPaint textPaint = getTextPaint();
        textPaint.setTextSize(Math.round(fontSize));
        BoringLayout.Metrics boring = null;
        if (Build.VERSION.SDK_INT >= 33) {
            boring = BoringLayoutCompat.isBoringBuilder(spanned, textPaint);
        } else {
            boring = BoringLayout.isBoring(spanned, textPaint);
        }
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (text_align == Gravity.CENTER_HORIZONTAL) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (text_align == Gravity.LEFT) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (text_align == Gravity.RIGHT) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        float hintWidth;
        if (Build.VERSION.SDK_INT > 29) {
            hintWidth = (float) Math.ceil(width);
        } else {
            hintWidth = width;
        }
        Layout result;
        StaticLayout.Builder builder =
                StaticLayout.Builder.obtain(spanned, 0, spanned.length(), textPaint, (int) hintWidth)
                        .setAlignment(alignment)
                        .setLineSpacing(0, 1)
                        .setIncludePad(false)
                        .setBreakStrategy(1)
                        .setHyphenationFrequency(0);
        if (maxNumber > 0) {
            builder.setMaxLines(maxNumber);
        }
        if (textOverFlowMode == 1) {
            builder.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            builder.setUseLineSpacingFromFallbacks(true);
        }
        result = builder.build();
        return result;
    }
}
