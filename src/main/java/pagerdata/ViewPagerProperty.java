/*
 * Maps the numeric codes of a pager's template props onto ViewPagerAttributes and ViewPagerEvents
 * fields. It also supplies the empty styles, attributes and events objects for the base property
 * to fill. Boolean props accept the text true or 1, and unknown attribute codes are ignored.
 */
package pagerdata;

import com.jd.silk.base.attribute.BaseViewProperty;
import com.jd.taronative.utils.TNLogger;

import org.json.JSONObject;

/**
 * Props of a pager. Attributes: 90 auto play, 91 interval (ms), 92 infinite, 93 index, 94
 * vertical, 96 nested scroll, 97 disable touch. Events: 98 change.
 */
public class ViewPagerProperty extends BaseViewProperty<ViewPagerStyles, ViewPagerAttributes, ViewPagerEvents> {

    public ViewPagerProperty(JSONObject data) {
        super(data);
    }

    @Override
    public ViewPagerStyles customStyles() {
        return new ViewPagerStyles();
    }

    @Override
    public ViewPagerAttributes customAttributes() {
        return new ViewPagerAttributes();
    }

    @Override
    public ViewPagerEvents customEvents() {
        return new ViewPagerEvents();
    }

    private static boolean bool(Object value) {
        // String.valueOf turns null into the text null, so null, false, 0 or any other value reads
        // as false.
        return "true".equals(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }

    @Override
    public void parseAttributes(ViewPagerAttributes attributes, int type, Object value) {
        switch (type) {
            case 90 -> attributes.autoPlay = bool(value);
            case 91 -> attributes.interval = TNLogger.parseLong(value, 3000L);
            case 92 -> attributes.infinite = bool(value);
            case 93 -> attributes.index = TNLogger.parseInt(0, value);
            case 94 -> attributes.vertical = bool(value);
            case 96 -> attributes.nestedScroll = bool(value);
            case 97 -> attributes.disableTouch = bool(value);
            default -> {
            }
        }
    }

    @Override
    public void parseEvents(ViewPagerEvents events, int type, Object value) {
        if (type == 98) {
            // Only code 98 is read. The id stays -1 unless it is set, and PageChangeListener posts
            // nothing while it is -1.
            events.onChangeId = TNLogger.parseLong(value, -1L);
        }
    }
}
