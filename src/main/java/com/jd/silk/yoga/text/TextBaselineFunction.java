/*
 * Computes a text node's baseline for Yoga by laying the text out through the inherited
 * measureSpannedText and returning the baseline of its last line, measured in pixels from the top
 * of the layout.
 */
package com.jd.silk.yoga.text;

import helpers.StringBuilderHelper;

import android.text.Layout;

import com.facebook.yoga.YogaMeasureMode;
import com.jd.silk.yoga.YogaBaselineFunction;
import com.jd.taronative.utils.TNLogger;
import com.jd.taronative.utils.TNUtils;

import org.json.JSONObject;

/**
 * 提供YogaBaselineFunction标准实现
 * 用于计算所在容器基准线基基线位置
 */
public class TextBaselineFunction extends TextMeasureFunction implements YogaBaselineFunction {

    @Override
    public float baseline(JSONObject data, float width, float height) {
        double fontSize = data.optDouble(KEY_EFFECTIVE_FONT_SIZE, -1);
        if (!(fontSize > 0)) {
            fontSize = TNUtils.toPixelSize(14);
        }
        int maxNumber = data.optInt(KEY_NUMBER_OF_LINES, UNSET);
        int textOverFlow = data.optInt(KEY_TEXT_OVER_FLOW, 0);

        // Width is passed as EXACTLY, so the text wraps at the given width, and the result follows
        // the final line of multi-line text.
        Layout layout = measureSpannedText(data, fontSize, getTextSpan(data), width, YogaMeasureMode.EXACTLY.intValue(), textOverFlow, maxNumber);
        int lineBaseline = layout.getLineBaseline(layout.getLineCount() - 1);
        TNLogger.debug("MeasureTag: ", StringBuilderHelper.newBuilder(lineBaseline, "lineBaseline is ", "data is ").append(data.toString()).toString());
        return lineBaseline;
    }
}
