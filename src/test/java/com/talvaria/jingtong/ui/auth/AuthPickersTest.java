/*
 * Checks the certificate-type and sex pickers from the auth screens under Robolectric. It covers
 * which entries each offers and shows that the international passport entry is added only after
 * includeInternational is set. It also checks that a default chosen by its Chinese name is passed
 * to the listener when OK is clicked.
 */
package com.talvaria.jingtong.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvaria.jingtong.ui.auth.bean.ChineseSexEntity;
import com.talvaria.jingtong.ui.auth.bean.IDCardTypeEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthPickersTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own set-up activity to
     * give the pickers a context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cardTypePickerOffersInternationalPassportOnlyWhenAsked() {
        IDCardTypePicker picker = new IDCardTypePicker(activity);
        List<IDCardTypeEntity> types = picker.i();
        assertEquals(7, types.size());
        assertEquals("1", types.get(0).getId());
        for (IDCardTypeEntity type : types) {
            assertFalse("8".equals(type.getId()));
        }
        // The public flag is set before the second call, and the new entry is expected last, at
        // index 7, after the same seven base entries.
        picker.includeInternational = true;
        List<IDCardTypeEntity> all = picker.i();
        assertEquals(8, all.size());
        assertEquals("International Passport", all.get(7).getEnglish());
    }

    @Test
    public void cardTypePickerSelectsTheDefaultByNameAndHandsBackThePick() {
        IDCardTypePicker picker = new IDCardTypePicker(activity);
        picker.j("台湾居民居住证");
        final Object[] picked = new Object[1];
        // A one-element array lets the lambda store the picked item, because a lambda can only
        // capture effectively final locals.
        picker.setOnOptionPickedListener((position, item) -> picked[0] = item);
        picker.show();
        // With the default chosen by name above and no other selection made, clicking OK is
        // expected to hand back the entry with id 7.
        picker.okView.performClick();
        assertEquals("7", ((IDCardTypeEntity) picked[0]).getId());
    }

    @Test
    public void sexPickerLeavesOutTheUndisclosedOption() {
        List<ChineseSexEntity> sexes = new ChineseSexPicker(activity).i();
        assertEquals(2, sexes.size());
        assertEquals("男", sexes.get(0).provideText());
        assertEquals("Female", sexes.get(1).getEnglish());
        // Id "0" must not be among the entries, so only the two listed ones are offered.
        assertTrue(sexes.stream().noneMatch(s -> "0".equals(s.getId())));
    }
}
