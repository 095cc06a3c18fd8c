package scrollmodel;

import com.jd.silk.base.attribute.BaseViewEvents;

/**
 * Scroll container events: scroll (offsets in dp), scrolled to the start edge, to the end edge.
 */
public class ScrollEvents extends BaseViewEvents {
    public long onScrollId = -1;
    public long onScrollToUpperId = -1;
    public long onScrollToLowerId = -1;
}
