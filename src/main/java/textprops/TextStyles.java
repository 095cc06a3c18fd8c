package textprops;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * Text styles. Null boxes mean "not given": fontSize falls back to 14dp and color to black.
 */
public class TextStyles extends BaseViewStyles {
    public Float fontSize;
    public Integer color;
    public String fontWeight;
    public String fontFamily;
    public int textAlign;          // 2 left, 3 center, 4 right, 5 justify
    public int verticalAlign;      // 1 top, 2 middle, 3 bottom
    public Float lineHeight = 0f;
    public int textOverflow;       // 1 ellipsis at the end
    public float letterSpacing;
}
