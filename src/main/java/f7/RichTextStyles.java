package f7;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * Rich text styles; align and vAlign use the text view's codes, appearance 1 ends cut text with an
 * ellipsis.
 */
public class RichTextStyles extends BaseViewStyles {
    public Float fontSize;
    public Integer color;
    public Float lineHeight;
    public int align;
    public int vAlign;
    public int appearance;
    public String fontWeight;
    public String fontType;
}
