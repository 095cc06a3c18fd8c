package scrollmodel;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Scroll container attributes: horizontal (else vertical), over-scroll glow and scroll bar.
 */
public class ScrollAttributes extends BaseViewAttributes {
    public boolean horizontal;
    public boolean overScrollEnabled = true;
    public boolean scrollBarEnabled;
}
