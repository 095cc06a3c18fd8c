/*
 * A one-shot layout listener: on the first global layout it unregisters itself, then builds two
 * rounded backgrounds and restyles every existing tab. The backgrounds are stored on the picker
 * before the loop, so they are set by the time updateTabStyle runs for each tab.
 */
package datepicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.tabs.TabLayout;
import com.talvaria.jingtong.base.view.CustomDatePicker;

/**
 * Once CustomDatePicker's body is laid out: makes the tab backgrounds and styles every tab as
 * selected or not, then stops listening.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CustomDatePicker picker;
    private final View container;

    public LayoutReadyListener(CustomDatePicker picker, View container) {
        this.picker = picker;
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        // Removal comes first, so the listener runs once even when it returns early because there
        // are no tabs.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        TabLayout tabs = picker.tabLayout;
        if (tabs == null) {
            return;
        }
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.WHITE);
        // Both backgrounds share a 6 dp corner radius. They differ only in fill: white when
        // selected, transparent otherwise.
        selected.setCornerRadius(picker.dp(6));
        picker.selectedBackground = selected;
        GradientDrawable unselected = new GradientDrawable();
        unselected.setColor(Color.TRANSPARENT);
        unselected.setCornerRadius(picker.dp(6));
        picker.unselectedBackground = unselected;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // getTabAt can return null, and null entries are skipped. Each tab is styled by its
            // current isSelected state rather than by its position.
            if (tab != null) {
                picker.updateTabStyle(tab, tab.isSelected());
            }
        }
    }
}
