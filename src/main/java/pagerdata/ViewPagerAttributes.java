package pagerdata;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Pager attributes: autoPlay turns pages every interval ms; infinite wraps from the last page to
 * the first; index is the page to show; vertical pages up and down; disableTouch stops the user
 * paging.
 */
public class ViewPagerAttributes extends BaseViewAttributes {
    public boolean autoPlay;
    public long interval = 3000;
    public boolean infinite;
    public int index;
    public boolean vertical;
    public boolean nestedScroll = true;
    public boolean disableTouch;
}
