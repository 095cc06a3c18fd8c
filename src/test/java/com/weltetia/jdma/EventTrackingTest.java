/*
 * Robolectric tests that drive the app's tracking and strategy-config code against a backend
 * started once for the whole class. They check the results through the CDP events content
 * provider, the jdma_config preferences and the answers the backend records. Tracking, posting and
 * config fetches finish on other threads, so each check polls with await instead of asserting
 * once. The first test makes the report host refuse posts so one event stays stored, then lets it
 * accept and expects both events posted oldest first and the store emptied. The second expects a
 * repeated config request to get 304, then changes the served policy and expects the new one saved
 * and in force, restoring the old policy afterwards.
 */
package com.weltetia.jdma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.weltetia.jdma.strategy.ConfigManager;
import com.weltetia.jdma.strategy.EventPolicy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AnalyticsApi;
import backend.BackendServer;
import eventtrack.EventTracker;

/** The app's tracking calls through JDMA to the CDP store and the report host; the strategy config. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
    /**
     * Event table of the CDP content provider; each row's data column holds one recorded event as
     * text, which the check for "eid" in the first test reads.
     */
    private static final Uri EVENTS = Uri.parse("content://com.talvaria.jingtong.CdpDataContentProvider/events");
    private static final String POLICY = "jingtong_1.0.0";

    /**
     * The backend starts once for all tests, so they share its REFUSED count, POLICY_ANSWERS and
     * served policy; each test therefore reads baselines first and restores what it changes.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /**
     * Polls the condition up to 100 times with 50 ms sleeps, about 5 seconds in all, then asserts
     * it once more: a condition that turns true late still passes, and one that never does fails
     * with the message what.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Returns the data column of every stored event, oldest first by _id; a null cursor gives an
     * empty list.
     */
    private static List<String> storedEvents(Application app) {
        List<String> data = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(EVENTS, new String[]{"data"}, null, null, "_id ASC")) {
            while (c != null && c.moveToNext()) {
                data.add(c.getString(0));
            }
        }
        return data;
    }

    @Test
    public void trackedEventIsStoredUntilTheReportHostTakesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With posts refused, the tracked event has to stay in the store, which the assertion
        // after the try block checks.
        AnalyticsApi.reportAvailable = false;
        try {
            // Baseline of refused posts, so the later wait counts only refusals that follow this
            // track call.
            int refused = AnalyticsApi.REFUSED.get();
            EventTracker.track(app, "$AppStart");
            await("stored in the CDP provider", () -> storedEvents(app).size() == 1);
            assertTrue(storedEvents(app).get(0).contains("\"eid\":\"$AppStart\""));
            await("post refused", () -> AnalyticsApi.REFUSED.get() > refused);
        } finally {
            // Restored in finally so a failed wait does not leave the host refusing posts for the
            // other test.
            AnalyticsApi.reportAvailable = true;
        }
        assertEquals("kept while the host fails", 1, storedEvents(app).size());

        EventTracker.track(app, "$AppEnd");
        // lastIndexOf takes each id's latest post: if eventIds ends with $AppStart at index 7 and
        // $AppEnd at 8, then 7 + 1 == 8 holds, so $AppEnd was posted right after the older
        // $AppStart.
        await("both posted, oldest first, and removed from the store", () -> storedEvents(app).isEmpty()
                && AnalyticsApi.eventIds().lastIndexOf("$AppStart") >= 0
                && AnalyticsApi.eventIds().lastIndexOf("$AppStart") + 1 == AnalyticsApi.eventIds().lastIndexOf("$AppEnd"));
    }

    @Test
    public void strategyConfigIsFetchedAgainOnlyWhenModified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE; the config's Last-Modified is saved here under
        // modify_time.
        SharedPreferences sp = app.getSharedPreferences("jdma_config", 0);
        // JtApp's start-up request: the site's config and its Last-Modified are saved and in force
        await("config saved", () -> !sp.getString("modify_time", "").isEmpty());
        String firstModified = sp.getString("modify_time", "");
        // global_ui_toolbar is closed in the version 1 policy that the finally block restores, so
        // its not being reported shows that policy is in force.
        await("config in force", () -> !EventPolicy.isReported("global_ui_toolbar"));

        // POLICY_ANSWERS grows by one status per policy request, so its current size is the index
        // of the answer to the next request, read by get(answers) below.
        int answers = AnalyticsApi.POLICY_ANSWERS.size();
        ConfigManager.getInstance().requestConfig(app, "again", false);
        await("answered", () -> AnalyticsApi.POLICY_ANSWERS.size() > answers);
        assertEquals("not modified since the saved time", Integer.valueOf(304), AnalyticsApi.POLICY_ANSWERS.get(answers));
        assertEquals(firstModified, sp.getString("modify_time", ""));
        assertFalse(EventPolicy.isReported("global_ui_toolbar"));

        // Version 2 closes $AppEnd and no longer closes global_ui_toolbar, so both flags flip
        // compared with version 1.
        AnalyticsApi.setPolicy(POLICY, "{\"version\":\"2\",\"closedEids\":[\"$AppEnd\"]}");
        try {
            ConfigManager.getInstance().requestConfig(app, "changed", false);
            await("new config saved", () -> !firstModified.equals(sp.getString("modify_time", "")));
            await("new config in force", () -> !EventPolicy.isReported("$AppEnd"));
            assertTrue(EventPolicy.isReported("global_ui_toolbar"));
            EventTracker.track(app, "$AppEnd");
            // A dropped event leaves nothing to await, so the test waits a fixed 300 ms before
            // checking that the store is still empty.
            Thread.sleep(300);
            assertTrue("a closed event is not recorded", storedEvents(app).isEmpty());
        } finally {
            // Puts back the version 1 policy and resets EventPolicy so the changed policy does not
            // carry into the other test.
            AnalyticsApi.setPolicy(POLICY, "{\"version\":\"1\",\"closedEids\":[\"global_ui_toolbar\"]}");
            EventPolicy.reset();
        }
    }
}
