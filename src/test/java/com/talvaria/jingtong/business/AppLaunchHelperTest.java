/*
 * Exercises AppLaunchHelper's static entry points under Robolectric. handleDeepLink maps the
 * function query parameter to a started activity, read back from the activity's recorded intents.
 * The launch, report and version switches are read before and after being set, starting from the
 * helper's default state.
 */
package com.talvaria.jingtong.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchHelperTest {
    /** jingtong://app.detail?function=... opens what the function names; others open nothing. */
    @Test
    public void deepLinksOpenTheirScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The source parameter rides along; only the function value is checked to pick
        // SettingWidgetActivity.
        AppLaunchHelper.handleDeepLink(Uri.parse("jingtong://app.detail?function=widgetSetting&source=jtWidget"), activity);
        Intent widget = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talvaria.jingtong.ui.setting.widget.SettingWidgetActivity", widget.getComponent().getClassName());

        AppLaunchHelper.handleDeepLink(Uri.parse("jingtong://app.detail?function=moreNews"), activity);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.talvaria.jingtong.ui.main.MainActivity", news.getComponent().getClassName());
        // moreNews opens MainActivity with tab index 2 under show_target_tab_key; the default of
        // -1 would mean the extra was never put.
        assertEquals(2, news.getIntExtra("show_target_tab_key", -1));

        AppLaunchHelper.handleDeepLink(Uri.parse("jingtong://app.detail?function=unknown"), activity);
        // An unknown function starts nothing, so no started intent is left to read.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The launch (and event reporting) waits for the privacy agreement; the enterprise version uses the template copies. */
    @Test
    public void agreementAndVersionSwitches() {
        assertFalse(AppLaunchHelper.isAllowLaunch());
        assertFalse(AppLaunchHelper.isReportEnabled());
        AppLaunchHelper.setAllowLaunch(true);
        // Allowing the launch turns reporting on by itself; no separate report switch is set.
        assertTrue(AppLaunchHelper.isReportEnabled());

        assertFalse(AppLaunchHelper.useCopyTemplate());
        AppLaunchHelper.switchVersion(AppLaunchHelper.VERSION_ENTERPRISE);
        // Only the switch to the enterprise version flips useCopyTemplate from false to true.
        assertTrue(AppLaunchHelper.useCopyTemplate());
    }
}
