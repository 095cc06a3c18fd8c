/*
 * Builds the props of a list view. It supplies fresh styles, attributes and events holders, and
 * fills the attributes and events from numeric type codes with a switch in each parse method.
 * Codes it does not know are skipped, so those fields keep their defaults.
 */
package listprops;

import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of a list. Attributes: 80 orientation (1 vertical, 0 horizontal), 81 scroll enabled, 82
 * snap, 83 nested scroll, 84 auto scroll, 85 auto scroll interval (ms). Events: 86 scroll, 87
 * scroll start, 88 scroll end.
 */
public class ListProperty extends BaseViewProperty<ListStyles, ListAttributes, ListEvents> {

    public ListProperty(JSONObject data) {
        super(data);
    }

    @Override
    public ListStyles customStyles() {
        return new ListStyles();
    }

    @Override
    public ListAttributes customAttributes() {
        return new ListAttributes();
    }

    @Override
    public ListEvents customEvents() {
        return new ListEvents();
    }

    /**
     * Compares the text form of the value, so Boolean true, "true", Integer 1 and "1" are true.
     * "TRUE", "yes", 2 and null (which reads as "null") are all false.
     */
    private static boolean bool(Object value) {
        return "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }

    @Override
    public void parseAttributes(ListAttributes attributes, int type, Object value) {
        switch (type) {
            // parseInt takes the literal before the value, while parseLong takes it after; keep
            // that order when adding cases.
            case 80 -> attributes.orientation = TNLogger.parseInt(1, value);
            case 81 -> attributes.scrollEnabled = bool(value);
            case 82 -> attributes.snapEnabled = bool(value);
            case 83 -> attributes.nestedScrollingEnabled = bool(value);
            case 84 -> attributes.autoScroll = bool(value);
            case 85 -> attributes.interval = TNLogger.parseLong(value, 3000L);
            default -> {
            }
        }
    }

    @Override
    public void parseEvents(ListEvents events, int type, Object value) {
        // An event id left at -1 is treated as absent by the listeners, which check for -1 before
        // posting.
        switch (type) {
            case 86 -> events.onScrollId = TNLogger.parseLong(value, -1L);
            case 87 -> events.onScrollStartId = TNLogger.parseLong(value, -1L);
            case 88 -> events.onScrollEndId = TNLogger.parseLong(value, -1L);
            default -> {
            }
        }
    }
}
