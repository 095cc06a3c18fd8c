package pagerdata;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * Pager styles: the shared ones.
 */
public class ViewPagerStyles extends BaseViewStyles {
}
