/*
 * Shows CustomDatePicker on a bare activity and checks that its two tabs decide which listener
 * method confirm calls. shown installs a listener that writes either year-month-day or the
 * long-term value into picked. It then shows the dialog and idles the looper, so the tabs exist
 * before a test reads them. JUnit makes a new instance for each test method, so picked starts
 * empty every time.
 */
package com.talvaria.jingtong.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The date-or-long-term picker: the tab picks what confirming reports. */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {
    /**
     * Collects what the listener reports, so a single string comparison checks both which method
     * ran and its values.
     */
    private final StringBuilder picked = new StringBuilder();

    private CustomDatePicker shown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomDatePicker picker = new CustomDatePicker(activity);
        picker.pickedListener = new CustomDatePicker.OnDateOrPermanentPickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                picked.append(year).append('-').append(month).append('-').append(day);
            }

            @Override
            public void onPermanentPicked(String value) {
                picked.append(value);
            }
        };
        picker.show();
        // Idling lets the dialog finish showing, so the tab views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void confirmReportsTheWheelDateOnTheFirstTab() {
        CustomDatePicker picker = shown();
        TextView firstTab = (TextView) picker.tabLayout.getTabAt(0).getCustomView();
        assertEquals(CustomDatePicker.TAB_SELECTED_COLOR, firstTab.getCurrentTextColor());
        assertEquals(View.GONE, picker.longTermLayout.getVisibility());
        // Set straight on the wheel; confirm reports these numbers joined by dashes, without zero
        // padding.
        picker.dateLayout.setDefaultValue(2028, 2, 29);
        picker.okView.performClick();
        assertEquals("2028-2-29", picked.toString());
        // Confirm also dismisses the picker, and dismissing clears tabLayout to null.
        assertNull("released on dismiss", picker.tabLayout);
    }

    @Test
    public void secondTabSwitchesToTheLongTermOption() {
        CustomDatePicker picker = shown();
        picker.tabLayout.getTabAt(1).select();
        // pickerType 1 is the long-term mode; the first tab's text then falls back to black.
        assertEquals(1, picker.pickerType);
        assertEquals(View.VISIBLE, picker.longTermLayout.getVisibility());
        assertEquals(View.GONE, picker.dateLayout.getVisibility());
        assertEquals(Color.BLACK, ((TextView) picker.tabLayout.getTabAt(0).getCustomView()).getCurrentTextColor());
        picker.okView.performClick();
        // In long-term mode confirm reports the value "长期" instead of a date.
        assertEquals("长期", picked.toString());
    }
}
