package scrollmodel;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * Scroll container styles: the shared ones (background, borders, radii).
 */
public class ViewStyles extends BaseViewStyles {
}
