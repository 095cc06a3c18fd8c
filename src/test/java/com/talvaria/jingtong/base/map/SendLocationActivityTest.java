/*
 * Tests both location pickers against a backend started once for the class. The device's last
 * known GPS fix is set at LAT/LNG through the shadow location manager. The type extra decides the
 * map service: bd09ll gives BaiduMapService and gcj02 gives DeviceModuleCompanion. Lists fill
 * after work posted back to the main looper, so each check goes through await, which idles the
 * looper between polls. A pick ends with the activity finishing with RESULT_OK and the chosen
 * place's name, latitude and type. A denied or cancelled permission ends with statusCode -1.
 */
package com.talvaria.jingtong.base.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The location pickers as a page starts them for a result (title, coordinate type): the map on the
 * device's position, the places nearby from the POI search (paged), keyword search, the chosen place
 * handed back; bd09ll through the Baidu service, gcj02 through the AMap one.
 */
@RunWith(RobolectricTestRunner.class)
public class SendLocationActivityTest {
    /** At the Tiananmen gate: 11 places of map_pois.json lie within 1 km. */
    private static final double LAT = 39.908722;
    private static final double LNG = 116.397499;

    /**
     * Runs once before all tests in the class, not before each one.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Even with grant false, the fix is still placed, so the denial tests differ from the others
     * only in permission.
     */
    private static void placeDevice(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LNG);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static Intent intent(Class<?> screen, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "选择办事地点").putExtra("type", type);
    }

    /**
     * Idling comes before each check, so results posted to the main looper are seen. Up to 500
     * rounds with 10 ms sleeps, about 5 s plus idling time, end in an AssertionError.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The -9 default makes a missing statusCode fail instead of matching 0. The latitude comes
     * back as a string and must equal Double's own toString of the place's latitude.
     */
    private static void assertPicked(Activity activity, MapLocation place, String type) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra("statusCode", -9));
        assertEquals(place.name, result.getStringExtra("name"));
        assertEquals(String.valueOf(place.latitude), result.getStringExtra("latitude"));
        assertEquals(type, result.getStringExtra("type"));
    }

    /** bd09ll, Baidu: nearby places nearest first, a second page, a new search from page 0, a keyword. */
    @Test
    public void baiduPickerPagesSearchesAndHandsBackPlace() throws Exception {
        placeDevice(true);
        SendLocationActivity activity = Robolectric.buildActivity(SendLocationActivity.class,
                intent(SendLocationActivity.class, "bd09ll")).setup().get();
        assertTrue(activity.mapService instanceof BaiduMapService);
        assertEquals("选择办事地点", activity.titleView.getText().toString());

        // The first page holds 10 of the 11 nearby places, and row 0 starts out selected.
        await(() -> activity.poiList.size() == 10);
        assertEquals("天安门", ((MapLocation) activity.poiList.get(0)).name);
        assertEquals(0, activity.poiAdapter.selectedPosition);
        MapLocation center = activity.mapService.getCenterLocation();
        assertEquals(LAT, center.latitude, 1e-9);

        // Loading more appends the remaining place: 10 + 1 = 11.
        new SendListener(activity).onLoadMore(activity.refreshLayout);
        await(() -> activity.poiList.size() == 11);
        // Searching with an empty box restarts from page 0, so the list falls back to 10.
        activity.searchButton.performClick();
        await(() -> activity.poiList.size() == 10);

        activity.searchEditText.setText("博物");
        activity.searchButton.performClick();
        await(() -> activity.poiList.size() == 2);
        MapLocation museum = (MapLocation) activity.poiList.get(1);
        assertEquals("中国国家博物馆", museum.name);

        // Selects row 1 (position 1, id 1), the museum, before send.
        activity.poiListView.performItemClick(null, 1, 1);
        activity.sendButton.performClick();
        assertPicked(activity, museum, "bd09ll");
    }

    /** gcj02: AMap map and search in the bottom-sheet screen; a tapped row is handed back. */
    @Test
    public void amapPickerHandsBackTappedPlace() throws Exception {
        placeDevice(true);
        SendLocationActivity2 activity = Robolectric.buildActivity(SendLocationActivity2.class,
                intent(SendLocationActivity2.class, "gcj02")).setup().get();
        // gcj02 picks this service rather than the Baidu one.
        assertTrue(activity.mapService instanceof DeviceModuleCompanion);

        await(() -> activity.poiList.size() == 10);
        // The screen's own latitude comes from the device fix placed by placeDevice.
        assertEquals(LAT, activity.locationLatitude, 1e-9);

        activity.searchEditText.setText("公园");
        activity.searchButton.performClick();
        // The list size alone is not enough; waiting for the spinner to stop showing as well means
        // the search has settled before the rows are read.
        await(() -> activity.poiList.size() == 2 && activity.progressBar.getVisibility() != android.view.View.VISIBLE);
        MapLocation park = (MapLocation) activity.poiList.get(1);
        assertEquals("菖蒲河公园", park.name);

        // Calls the adapter's listener as a tap on row 1 would. The address and the map centre
        // both move to that place.
        activity.poiAdapter.listener.onItemClick(1);
        assertEquals(park.address, activity.selectedAddress);
        assertEquals(park.latitude, activity.mapService.getCenterLocation().latitude, 1e-9);
        activity.sendButton.performClick();
        assertPicked(activity, park, "gcj02");
    }

    /** No position from the device: the map falls back to the screen's default position and its places. */
    @Test
    public void noDevicePositionFallsBackToDefaultPosition() throws Exception {
        // Permissions are granted but no fix is placed, so the picker has no device position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SendLocationActivity activity = Robolectric.buildActivity(SendLocationActivity.class,
                intent(SendLocationActivity.class, "bd09ll")).setup().get();
        await(() -> !activity.poiList.isEmpty());
        assertEquals(activity.defaultLatitude, activity.mapService.getCenterLocation().latitude, 1e-9);
        assertEquals("东华门", ((MapLocation) activity.poiList.get(0)).name);
    }

    /** Location permission denied: statusCode -1 handed back. */
    @Test
    public void deniedPermissionHandsBackStatusMinusOne() {
        placeDevice(false);
        SendLocationActivity activity = Robolectric.buildActivity(SendLocationActivity.class,
                intent(SendLocationActivity.class, "bd09ll")).setup().get();
        // The picker asked for location with request code 128 because permission was not granted.
        assertEquals(128, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(128, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        // The 0 default means the -1 must come from the result itself.
        assertEquals(-1, shadowOf(activity).getResultIntent().getIntExtra("statusCode", 0));
    }

    /** A cancelled permission request (no results) counts as denied on both pickers. */
    @Test
    public void cancelledPermissionRequestHandsBackStatusMinusOne() {
        placeDevice(false);
        Activity[] pickers = {
                Robolectric.buildActivity(SendLocationActivity.class, intent(SendLocationActivity.class, "bd09ll")).setup().get(),
                Robolectric.buildActivity(SendLocationActivity2.class, intent(SendLocationActivity2.class, "gcj02")).setup().get()};
        for (Activity picker : pickers) {
            // Empty permission and result arrays stand for a request the user dismissed.
            picker.onRequestPermissionsResult(128, new String[0], new int[0]);
            assertTrue(picker.isFinishing());
            assertEquals(-1, shadowOf(picker).getResultIntent().getIntExtra("statusCode", 0));
        }
    }
}
