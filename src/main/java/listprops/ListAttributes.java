package listprops;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * List attributes: orientation 1 vertical (else horizontal), scrolling, snapping to items, nested
 * scrolling, and auto scroll (one item every interval ms).
 */
public class ListAttributes extends BaseViewAttributes {
    public int orientation = 1;
    public boolean scrollEnabled = true;
    public boolean snapEnabled;
    public boolean nestedScrollingEnabled = true;
    public boolean autoScroll;
    public long interval = 3000;
}
