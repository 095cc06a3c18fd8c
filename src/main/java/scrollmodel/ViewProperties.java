/*
 * Gives BaseViewProperty the scroll container's own styles, attributes and events objects and
 * fills them from typed entries. Types 100 to 102 become booleans and types 103 to 105 become long
 * event ids. Any other type leaves the defaults in place.
 */
package scrollmodel;

import com.jd.silk.base.attribute.BaseViewProperty;

import org.json.JSONObject;

/**
 * Props of a scroll container. Attributes: 100 horizontal, 101 over-scroll, 102 scroll bar. Events:
 * 103 scroll, 104 scroll to upper, 105 scroll to lower.
 */
public class ViewProperties extends BaseViewProperty<ViewStyles, ScrollAttributes, ScrollEvents> {

    public ViewProperties(JSONObject data) {
        super(data);
    }

    @Override
    public ViewStyles customStyles() {
        return new ViewStyles();
    }

    @Override
    public ScrollAttributes customAttributes() {
        return new ScrollAttributes();
    }

    @Override
    public ScrollEvents customEvents() {
        return new ScrollEvents();
    }

    /**
     * Only the text forms true and 1 count as set: for example, the string "1", the number 1 and
     * Boolean true give true, while "yes", 0 and null give false.
     */
    private static boolean bool(Object value) {
        return "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }

    @Override
    public void parseAttributes(ScrollAttributes attributes, int type, Object value) {
        switch (type) {
            case 100 -> attributes.horizontal = bool(value);
            case 101 -> attributes.overScrollEnabled = bool(value);
            case 102 -> attributes.scrollBarEnabled = bool(value);
            default -> {
            }
        }
    }

    @Override
    public void parseEvents(ScrollEvents events, int type, Object value) {
        switch (type) {
            // The -1 fallback matches ScrollEvents' unset value, which ScrollChangeHelper treats
            // as having no handler.
            case 103 -> events.onScrollId = com.jd.taronative.utils.TNLogger.parseLong(value, -1L);
            case 104 -> events.onScrollToUpperId = com.jd.taronative.utils.TNLogger.parseLong(value, -1L);
            case 105 -> events.onScrollToLowerId = com.jd.taronative.utils.TNLogger.parseLong(value, -1L);
            default -> {
            }
        }
    }
}
