package props;

import com.jd.silk.base.attribute.BaseViewEvents;

/**
 * Text input events: input (text changed), focus, blur and confirm (the keyboard action).
 */
public class TextInputEvents extends BaseViewEvents {
    public long onInputId = -1;
    public long onFocusId = -1;
    public long onBlurId = -1;
    public long onConfirmId = -1;
}
