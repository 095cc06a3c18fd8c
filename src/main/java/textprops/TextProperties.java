/*
 * customStyles and customAttributes hand the base class fresh TextStyles and TextAttributes
 * objects. parseStyles and parseAttributes fill them one key at a time through TNLogger's parse
 * helpers, and any key not listed is ignored.
 */
package textprops;

import com.jd.silk.base.attribute.BaseViewEvents;
import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of a text view. Styles: "49" font size (px), "50" color, "51" font weight, "52" font
 * family, "53" text align, "54" vertical align, "55" line height (px), "56" text overflow, "59"
 * letter spacing (px). Attributes: 1 text, 2 max lines, 3 shrink to fit, 4 smallest font size.
 */
public class TextProperties extends BaseViewProperty<TextStyles, TextAttributes, BaseViewEvents> {

    public TextProperties(JSONObject data) {
        super(data);
    }

    @Override
    public TextStyles customStyles() {
        return new TextStyles();
    }

    @Override
    public TextAttributes customAttributes() {
        return new TextAttributes();
    }

    @Override
    public void parseStyles(TextStyles styles, String type, Object value) {
        switch (type) {
            case "49" -> styles.fontSize = TNLogger.parseFloat(value, 0f);
            // parseInt takes its default first, while parseFloat and parseString take it last.
            case "50" -> styles.color = TNLogger.parseInt(0, value);
            case "51" -> styles.fontWeight = TNLogger.parseString(value, null);
            case "52" -> styles.fontFamily = TNLogger.parseString(value, null);
            case "53" -> styles.textAlign = TNLogger.parseInt(0, value);
            case "54" -> styles.verticalAlign = TNLogger.parseInt(0, value);
            case "55" -> styles.lineHeight = TNLogger.parseFloat(value, 0f);
            case "56" -> styles.textOverflow = TNLogger.parseInt(0, value);
            case "59" -> styles.letterSpacing = TNLogger.parseFloat(value, 0f);
            // Unknown style keys fall here and are ignored, so a new key needs its own case.
            default -> {
            }
        }
    }

    @Override
    public void parseAttributes(TextAttributes attributes, int type, Object value) {
        switch (type) {
            case 1 -> attributes.text = TNLogger.parseString(value, null);
            case 2 -> attributes.maxLines = TNLogger.parseInt(0, value);
            // Only the text "true" or "1" turns shrink-to-fit on. A Boolean true becomes "true"
            // and counts, while "yes" or 2 leave it off.
            case 3 -> attributes.autoSize = "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value));
            // The default of 4 here matches the field's initial value.
            case 4 -> attributes.minFontSize = TNLogger.parseInt(4, value);
            default -> {
            }
        }
    }
}
