package pagerdata;

import com.jd.silk.base.attribute.BaseViewEvents;

/**
 * Pager events: change (a page was selected, with its index).
 */
public class ViewPagerEvents extends BaseViewEvents {
    public long onChangeId = -1;
}
