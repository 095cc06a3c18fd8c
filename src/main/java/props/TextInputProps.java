/*
 * The three custom methods supply empty holders carrying their field defaults, and each parse
 * method sets one field for one key: style keys are strings, attribute and event keys are ints. An
 * unknown key falls into the empty default branch and leaves the holder's default in place.
 */
package props;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of a text input. Styles share the text view's keys ("49" font size, "50" color, "51"
 * weight, "52" family, "53" align, "54" vertical align, "55" line height). Attributes: 1 value,
 * 5 placeholder, 6 placeholder color, 7 placeholder font size (px), 8 placeholder bold, 9 max
 * length, 10 type ("text", "number", "digit", "password", "phone"), 11 confirm type ("done",
 * "send", "search", "next", "go"), 12 auto focus. Events: 13 input, 14 focus, 15 blur, 16 confirm.
 */
public class TextInputProps extends BaseViewProperty<TextInputStyles, TextInputAttributes, TextInputEvents> {

    public TextInputProps(JSONObject data) {
        super(data);
    }

    @Override
    public TextInputStyles customStyles() {
        return new TextInputStyles();
    }

    @Override
    public TextInputAttributes customAttributes() {
        return new TextInputAttributes();
    }

    @Override
    public TextInputEvents customEvents() {
        return new TextInputEvents();
    }

    @Override
    public void parseStyles(TextInputStyles styles, String type, Object value) {
        switch (type) {
            // parseInt takes its fallback first, while parseFloat, parseString and parseLong take
            // it last.
            case "49" -> styles.fontSize = TNLogger.parseFloat(value, 0f);
            // An unreadable color falls back to opaque black, the same as the default in
            // TextInputStyles.
            case "50" -> styles.color = TNLogger.parseInt(0xFF000000, value);
            case "51" -> styles.fontWeight = TNLogger.parseString(value, null);
            case "52" -> styles.fontFamily = TNLogger.parseString(value, null);
            case "53" -> styles.textAlign = TNLogger.parseInt(0, value);
            case "54" -> styles.verticalAlign = TNLogger.parseInt(0, value);
            case "55" -> styles.lineHeight = TNLogger.parseFloat(value, 0f);
            default -> {
            }
        }
    }

    @Override
    public void parseAttributes(TextInputAttributes attributes, int type, Object value) {
        switch (type) {
            case 1 -> attributes.text = TNLogger.parseString(value, null);
            case 5 -> attributes.placeholder = TNLogger.parseString(value, null);
            // The fallback 0, read as an ARGB int, is fully transparent.
            case 6 -> attributes.placeholderColor = TNLogger.parseInt(0, value);
            case 7 -> attributes.placeholderFontSize = TNLogger.parseFloat(value, 0f);
            // Only the exact string "bold" gives BOLD; "Bold", true or a weight number give
            // NORMAL.
            case 8 -> attributes.placeholderFontStyle = "bold".equals(String.valueOf(value)) ? Typeface.BOLD : Typeface.NORMAL;
            case 9 -> attributes.maxLength = TNLogger.parseInt(0, value);
            // Unknown type names fall back to plain text; e.g. "digit" gives TYPE_CLASS_NUMBER
            // with the decimal flag set.
            case 10 -> attributes.inputType = inputType(TNLogger.parseString(value, "text"));
            case 11 -> attributes.imeOptions = imeOptions(TNLogger.parseString(value, "done"));
            // String.valueOf turns Boolean true and Integer 1 into "true" and "1", so both JSON
            // forms turn it on; anything else, null included, leaves it false.
            case 12 -> attributes.autoFocus = "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value));
            default -> {
            }
        }
    }

    @Override
    public void parseEvents(TextInputEvents events, int type, Object value) {
        switch (type) {
            // -1 stays the marker for no handler, matching the defaults in TextInputEvents.
            case 13 -> events.onInputId = TNLogger.parseLong(value, -1L);
            case 14 -> events.onFocusId = TNLogger.parseLong(value, -1L);
            case 15 -> events.onBlurId = TNLogger.parseLong(value, -1L);
            case 16 -> events.onConfirmId = TNLogger.parseLong(value, -1L);
            default -> {
            }
        }
    }

    static int inputType(String type) {
        return switch (type) {
            case "number" -> InputType.TYPE_CLASS_NUMBER;
            // With the decimal flag a digit field accepts a decimal point, which a number field
            // does not.
            case "digit" -> InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            case "password" -> InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "phone" -> InputType.TYPE_CLASS_PHONE;
            default -> InputType.TYPE_CLASS_TEXT;
        };
    }

    static int imeOptions(String type) {
        return switch (type) {
            case "send" -> EditorInfo.IME_ACTION_SEND;
            case "search" -> EditorInfo.IME_ACTION_SEARCH;
            case "next" -> EditorInfo.IME_ACTION_NEXT;
            case "go" -> EditorInfo.IME_ACTION_GO;
            // Anything unrecognised becomes IME_ACTION_DONE, the same as the attribute default.
            default -> EditorInfo.IME_ACTION_DONE;
        };
    }
}
