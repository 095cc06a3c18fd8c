package textprops;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Text attributes: the text itself, its line limit (0 or less means no limit) and the shrink-to-fit
 * switch with its smallest font size.
 */
public class TextAttributes extends BaseViewAttributes {
    public String text;
    public int maxLines;
    public boolean autoSize;
    public int minFontSize = 4;
}
