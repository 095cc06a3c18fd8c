/*
 * Checks two helpers under Robolectric: LocationUtils, which reports no fix until the network
 * provider delivers a location, and SharedScreen's screen-share probes, which must answer false or
 * null where the window manager lacks the calls they use. Both tests build a real Activity first,
 * because each helper takes a Context or its display.
 */
package com.selroza.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selroza.acr.SharedScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Location by LocationManager and screen-share detection. */
@RunWith(RobolectricTestRunner.class)
public class SelrozaToolsTest {
    @Test
    public void locationComesFromTheNetworkProviderAfterAnUpdate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled before LocationUtils is built, matching the provider of
        // the fix simulated below.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationUtils utils = LocationUtils.newInstance(activity);
        assertNull("no fix before the first update", utils.updateLocation());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The fix is simulated again every 20 ms until getLocation returns it, giving up after 100
        // rounds (about two seconds of sleeps); if it never arrives, the assertion below fails on
        // a null location.
        for (int i = 0; i < 100 && utils.getLocation() == null; i++) {
            shadowOf(lm).simulateLocation(fix);
            Thread.sleep(20);
        }
        assertEquals(31.23, utils.getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void screenShareCheckFailsClosedWhereTheHiddenHooksAreMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The platform's window manager service has no dontOverrideDisplayInfo: neither probing nor
        // calling it succeeds, and the main display names no owner package.
        assertFalse(SharedScreen.checkWindowManagerMehod(activity, 0));
        // The second argument is varied (0, then 1), and both calls must yield false.
        assertFalse(SharedScreen.checkWindowManagerMehod(activity, 1));
        assertNull(SharedScreen.getOwnerPackageName(activity.getWindowManager().getDefaultDisplay()));
    }
}
