/*
 * Fills RichTextStyles and ResultCallback from raw key/value entries. customStyles and
 * customAttributes supply fresh holders, and parseStyles and parseAttributes each set one field
 * per recognised key. Keys that are not listed fall through to the empty default branch and are
 * ignored, so the field keeps its previous value.
 */
package f7;

import com.jd.silk.base.attribute.BaseViewEvents;
import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of a rich text. Styles use the text view's keys ("49" font size, "50" color, "51" weight,
 * "52" family, "53" align, "54" vertical align, "55" line height, "56" overflow). Attributes: 1
 * nodes (JSON text), 2 max lines, 3 shrink to fit, 4 smallest font size.
 */
public class DeviceModuleCompanion extends BaseViewProperty<RichTextStyles, ResultCallback, BaseViewEvents> {

    public DeviceModuleCompanion(JSONObject data) {
        super(data);
    }

    @Override
    public RichTextStyles customStyles() {
        return new RichTextStyles();
    }

    @Override
    public ResultCallback customAttributes() {
        return new ResultCallback();
    }

    @Override
    public void parseStyles(RichTextStyles styles, String type, Object value) {
        switch (type) {
            case "49" -> styles.fontSize = TNLogger.parseFloat(value, 0f);
            // The colour is kept as a single int, the same as align, vAlign and appearance below.
            case "50" -> styles.color = TNLogger.parseInt(0, value);
            case "51" -> styles.fontWeight = TNLogger.parseString(value, null);
            case "52" -> styles.fontType = TNLogger.parseString(value, null);
            case "53" -> styles.align = TNLogger.parseInt(0, value);
            case "54" -> styles.vAlign = TNLogger.parseInt(0, value);
            case "55" -> styles.lineHeight = TNLogger.parseFloat(value, 0f);
            case "56" -> styles.appearance = TNLogger.parseInt(0, value);
            default -> {
            }
        }
    }

    @Override
    public void parseAttributes(ResultCallback attributes, int type, Object value) {
        switch (type) {
            case 1 -> attributes.data = TNLogger.parseString(value, null);
            case 2 -> attributes.maxLine = TNLogger.parseInt(0, value);
            // autoSize is on only when the value prints as true or 1; a boolean true prints as
            // true. Anything else, including null (which prints as null), turns it off.
            case 3 -> attributes.autoSize = "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value));
            // The 4 passed here is the same as autoDirection's initial value in ResultCallback.
            case 4 -> attributes.autoDirection = TNLogger.parseInt(4, value);
            default -> {
            }
        }
    }
}
