package listprops;

import com.jd.silk.base.attribute.BaseViewEvents;

/**
 * List events: scroll (with the offset), scroll start and scroll end.
 */
public class ListEvents extends BaseViewEvents {
    public long onScrollId = -1;
    public long onScrollStartId = -1;
    public long onScrollEndId = -1;
}
