/*
 * Keeps the picker's pickerType, the visibility of its two panels, and tab styling in step with
 * tab selection. Selecting a tab sets pickerType and shows one panel while hiding the other.
 */
package datepicker;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.talvaria.jingtong.base.view.CustomDatePicker;

/**
 * CustomDatePicker's tabs: the first shows the date wheel (pickerType 0), the second the long-term
 * option (pickerType 1); the selected tab takes the selected style.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final CustomDatePicker picker;

    public TabSelectedListener(CustomDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0 maps to 1, so a third tab would also show the long-term panel.
        picker.pickerType = tab.getPosition() == 0 ? 0 : 1;
        // Either panel may be null. A missing panel is skipped, and pickerType is still updated.
        if (picker.dateLayout != null) {
            picker.dateLayout.setVisibility(picker.pickerType == 0 ? View.VISIBLE : View.GONE);
        }
        if (picker.longTermLayout != null) {
            picker.longTermLayout.setVisibility(picker.pickerType == 0 ? View.GONE : View.VISIBLE);
        }
        picker.updateTabStyle(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        picker.updateTabStyle(tab, false);
    }

    /**
     * This is deliberately empty, so tapping the current tab changes neither pickerType nor
     * styling.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
