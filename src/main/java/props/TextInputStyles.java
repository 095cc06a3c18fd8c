package props;

import com.jd.silk.base.attribute.BaseViewStyles;

/**
 * Text input styles; the keys are those of the text view (see TextInputProps).
 */
public class TextInputStyles extends BaseViewStyles {
    public float fontSize;
    public int color = 0xFF000000;
    public String fontWeight;
    public String fontFamily;
    public int textAlign;
    public int verticalAlign;
    public float lineHeight;
}
