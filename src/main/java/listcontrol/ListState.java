package listcontrol;

import com.jd.silk.view.AutoPlayTimer;

import listprops.ListAttributes;

/**
 * The state of one list that outlives a property update: where a touch began, the attributes in
 * force and the auto-scroll timer.
 */
public class ListState {
    public AutoPlayTimer helper;
    public ListAttributes attributes;
    public float touchX;
    public float touchY;

    public ListState copy() {
        ListState copy = new ListState();
        copy.attributes = attributes;
        copy.touchX = touchX;
        copy.touchY = touchY;
        return copy;
    }

    /**
     * Same auto-scroll settings (on/off and interval) as other.
     */
    public boolean isSameState(ListState other) {
        if (other == null) {
            return false;
        }
        boolean auto = attributes != null && attributes.autoScroll;
        boolean otherAuto = other.attributes != null && other.attributes.autoScroll;
        long interval = attributes != null ? attributes.interval : 0;
        long otherInterval = other.attributes != null ? other.attributes.interval : 0;
        return auto == otherAuto && interval == otherInterval;
    }
}
