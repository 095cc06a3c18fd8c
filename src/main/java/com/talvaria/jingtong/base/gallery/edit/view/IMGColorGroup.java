/*
 * Radio group whose children are color radios, so callers can read the checked color and select a
 * radio by color value.
 */
package com.talvaria.jingtong.base.gallery.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class IMGColorGroup extends RadioGroup {
    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With nothing checked the id is -1, findViewById finds no view, and the method returns white.
     */
    public int getCheckColor() {
        IMGColorRadio radio = findViewById(getCheckedRadioButtonId());
        return radio != null ? radio.getColor() : Color.WHITE;
    }

    public void setCheckColor(int color) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child reached before a match is cast, so those children must be IMGColorRadio.
            // Only the first radio with an equal color is checked, and nothing changes when no
            // radio matches.
            IMGColorRadio radio = (IMGColorRadio) getChildAt(i);
            if (radio.getColor() == color) {
                radio.setChecked(true);
                break;
            }
        }
    }
}
