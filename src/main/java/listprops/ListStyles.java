package listprops;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * List styles: the shared ones.
 */
public class ListStyles extends BaseViewStyles {
}
