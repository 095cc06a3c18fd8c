/*
 * Wraps an EditText and an eye icon in a LinearLayout that shows sensitive text either masked or
 * in full. The real value lives in originalText, while the field shows a masked form chosen by
 * textType whenever desensitized is true. refreshDisplay rebuilds the shown text from that state
 * after each icon tap, setText, setTextType or setDesensitized. suppressCallback is true while
 * this class writes the field's text itself and false otherwise.
 */
package com.talvaria.jingtong.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.utils.DisplayUtils;

public class EyeEditText extends LinearLayout {

    public final EditText editText;
    public final ImageView eyeIcon;
    public TextType textType = TextType.NORMAL;
    public EyeEditTextListener listener;
    /**
     * Starts true, so the first refreshDisplay shows the masked form.
     */
    public boolean desensitized = true;
    /**
     * The unmasked value; setText stores null as an empty string.
     */
    public String originalText = "";
    public boolean suppressCallback = false;

    public EyeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_eye_edit_text, this, true);

        editText = findViewById(R.id.editText);
        eyeIcon = findViewById(R.id.eyeIcon);

        // Attributes are read by index from the EyeEditText styleable; maxLength defaults to -1,
        // which leaves no length filter, and an unknown textType value falls back to NORMAL.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EyeEditText);

            int maxLength = typedArray.getInt(4, -1);
            String hint = typedArray.getString(2);
            int textTypeValue = typedArray.getInt(7, 0);
            String inputType = typedArray.getString(3);
            boolean eyeVisible = typedArray.getBoolean(1, true);
            setEyeIconVisible(eyeVisible);
            if (maxLength > 0) {
                setMaxLength(maxLength);
            }

            if (hint != null) {
                setHint(hint);
            }

            // Only stored here; the refreshDisplay at the end of the constructor applies it.
            this.textType = TextType.fromValue(textTypeValue);
            if (inputType != null) {
                setInputType(inputType);
            }
            String inputFilter = typedArray.getString(0);
            if (inputFilter != null && editText != null) {
                setInputFilter(inputFilter);
            }
            boolean singleLine = typedArray.getBoolean(6, true);
            editText.setSingleLine(singleLine);
            // Defaults to 1; values of 0 or less leave the field's max lines unchanged.
            int maxLines = typedArray.getInt(5, 1);
            if (maxLines > 0) {
                editText.setMaxLines(maxLines);
            }
            typedArray.recycle();
        }
        eyeIcon.setOnClickListener(v -> {
            // Both branches notify before refreshing, so the listener sees the new desensitized
            // value while the field still shows the old text.
            if (desensitized) {
                desensitized = false;
                if (listener != null) {
                    listener.onEyeClicked();
                }
                refreshDisplay();
            } else {
                desensitized = true;
                if (listener != null) {
                    listener.onEyeClicked();
                }
                refreshDisplay();
            }
        });
        editText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTextClicked();
            }
        });

        // Registered before the first refreshDisplay, which writes the field with suppressCallback
        // set.
        editText.addTextChangedListener(new NativeBridge(this));

        refreshDisplay();
    }

    private void setInputFilter(String filterString) {
        // Only characters contained in filterString can be typed.
        editText.setKeyListener(DigitsKeyListener.getInstance(filterString));
    }

    // Shows either the masked or the original text depending on the desensitized state
    public final void refreshDisplay() {
        // Held true for the whole rebuild, since both setText and setSelection change the field.
        suppressCallback = true;
        if (desensitized) {
            String display = originalText;
            if (TextUtils.isEmpty(display)) {
                display = "";
            } else {
                switch (textType) {
                    case NAME:
                        display = DisplayUtils.maskName(display);
                        break;
                    case ID_CARD:
                        display = DisplayUtils.maskIdNumber(display);
                        break;
                    case PASSWORD:
                        // One star per character, e.g. "abc1" becomes "****".
                        StringBuilder stars = new StringBuilder();
                        for (int i = 0; i < display.length(); i++) {
                            stars.append("*");
                        }
                        display = stars.toString();
                        break;
                    case NORMAL:
                    default:
                        break;
                }
            }
            editText.setText(display);
            // The tag holds the unmasked value whether or not the field is masked.
            editText.setTag(originalText);
            eyeIcon.setImageResource(R.drawable.ic_eye_z);
            // Only a masked NAME stays editable; other masked types lose focus and clicks, so
            // their masked text cannot be edited.
            if (textType == TextType.NAME) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.setClickable(true);
            } else {
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.setClickable(false);
            }
        } else {
            editText.setText(originalText);
            editText.setTag(originalText);
            eyeIcon.setImageResource(R.drawable.ic_eye_z_hide);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
            // Unmasked text is editable and takes focus at once.
            editText.requestFocus();
        }
        // Places the cursor after the last character of whatever is shown.
        editText.setSelection(editText.getText().length());
        suppressCallback = false;
    }

    public String getOriginalText() {
        return originalText;
    }

    /**
     * Returns the shown text, which may be the masked form; getOriginalText gives the real value.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public TextType getTextType() {
        return textType;
    }

    public void setDesensitized(boolean desensitized) {
        // Refreshes only on a real change, so repeated calls do not rewrite the field.
        if (this.desensitized != desensitized) {
            this.desensitized = desensitized;
            refreshDisplay();
        }
    }

    public void setEyeEditTextListener(EyeEditTextListener listener) {
        this.listener = listener;
    }

    public void setEyeIconVisible(boolean visible) {
        eyeIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(String inputType) {
        // Unrecognised names leave the current input type in place.
        switch (inputType) {
            case "text":
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "textPassword":
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case "number":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "numberPassword":
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case "phone":
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                break;
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces the whole filter array with a single length filter; 0 or less removes all
        // filters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[]{});
        }
    }

    public void setMaxLines(int maxLines) {
        editText.setMaxLines(maxLines);
    }

    public void setSingleLine(boolean single) {
        editText.setSingleLine(single);
    }

    public void setText(String text) {
        if (!TextUtils.equals(originalText, text)) {
            originalText = (text == null) ? "" : text;
        }
        // Unmasked password text is written as is, without the focus and cursor handling of
        // refreshDisplay.
        if (textType == TextType.PASSWORD && !desensitized) {
            suppressCallback = true;
            editText.setText(originalText);
            suppressCallback = false;
            return;
        }
        refreshDisplay();
    }

    public void setTextType(TextType textType) {
        this.textType = textType;
        refreshDisplay();
    }

    public enum TextType {
        NORMAL(0),
        NAME(1),
        ID_CARD(2),
        PASSWORD(3);

        private final int value;

        TextType(int value) {
            this.value = value;
        }

        /**
         * Linear lookup by the stored int; any unmatched value, e.g. 9, yields NORMAL.
         */
        public static TextType fromValue(int value) {
            for (TextType type : values()) {
                if (type.value == value) return type;
            }
            return NORMAL;
        }

        public int getValue() {
            return value;
        }
    }

    public interface EyeEditTextListener {
        void onEyeClicked();

        void onTextClicked();
    }
}
