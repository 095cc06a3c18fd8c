package props;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.jd.silk.base.attribute.BaseViewAttributes;

/**
 * Text input attributes: value, placeholder and its look, length limit, keyboard and focus.
 */
public class TextInputAttributes extends BaseViewAttributes {
    public String text;
    public String placeholder;
    public int placeholderColor;
    public float placeholderFontSize;
    public int placeholderFontStyle = Typeface.NORMAL;
    public int maxLength;
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public int imeOptions = EditorInfo.IME_ACTION_DONE;
    public boolean autoFocus;
}
