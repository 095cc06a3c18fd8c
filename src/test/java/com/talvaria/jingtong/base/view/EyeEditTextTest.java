/*
 * Checks the masking edit field under Robolectric. Text set on a field built with the name mask
 * shows masked, while getOriginalText keeps the typed value. A click on the eye icon turns masking
 * off and shows the original. Text typed while unmasked becomes the new original, cut to
 * maxTextLength. A second click masks it again.
 */
package com.talvaria.jingtong.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.utils.DisplayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The masked field of the login and auth screens: the eye shows the original, typing replaces it. */
@RunWith(RobolectricTestRunner.class)
public class EyeEditTextTest {
    @Test
    public void nameIsMaskedUntilTheEyeIsTappedAndTypedTextBecomesTheOriginal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EyeEditText field = new EyeEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textMaskType, "name").addAttribute(R.attr.maxTextLength, "6").build());
        field.setText("张三丰");
        assertEquals(DisplayUtils.maskName("张三丰"), field.getText());
        assertEquals("张三丰", field.getOriginalText());

        // The click clears desensitized, so getText returns the unmasked value.
        field.eyeIcon.performClick();
        assertFalse(field.desensitized);
        assertEquals("张三丰", field.getText());
        field.editText.setText("李四王五赵六钱七");
        // Eight characters go in and six come out, the maxTextLength of 6 given in the attribute
        // set.
        assertEquals("cut to the max length", "李四王五赵六", field.getOriginalText());

        field.eyeIcon.performClick();
        assertEquals(DisplayUtils.maskName("李四王五赵六"), field.getText());
    }
}
