/*
 * Runs the liveness SDK's manager end to end under Robolectric against a local backend server. A
 * bizToken is issued by a POST to the server, and startDetect gets a config that points at the
 * server's config endpoint. The test then takes each started intent and builds that activity
 * itself. Caller records every listener and config callback in order, so each test can check the
 * exact sequence and its single final result code. Network work runs on other threads, so
 * idleUntil alternates real sleeps with advancing the paused main looper.
 */
package com.megvii.lv5.sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.DetectConfig;
import com.megvii.lv5.SdkCore;
import com.megvii.lv5.SdkGuard;
import com.megvii.lv5.SdkSession;
import com.megvii.lv5.sdk.listener.GetConfigCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MegLivePrivateManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The manager is one shared instance for all tests, so state it keeps must be reset in setUp
     * or undone at the end of a test.
     */
    private final MegLivePrivateManager manager = MegLivePrivateManager.getInstance();
    /**
     * JUnit makes a new test object for each test, so each test gets a fresh Caller.
     */
    private final Caller caller = new Caller();

    /** The app's side: listener and config callback, recording what the SDK reports. */
    static final class Caller implements MegLiveDetectPrivateListener, GetConfigCallback {
        /**
         * Appended only inside the synchronized callbacks; its toString gives the order checked by
         * the tests.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The fields are volatile because callbacks may arrive on other threads while the test
         * thread polls them in idleUntil.
         */
        volatile String token;
        volatile int code;
        volatile String message;
        volatile byte[] data;

        @Override
        public synchronized void onDetectFinish(String bizToken, int errorCode, String errorMessage, byte[] livenessData) {
            events.add("finish " + errorCode);
            token = bizToken;
            code = errorCode;
            message = errorMessage;
            data = livenessData;
        }

        @Override
        public synchronized void onConfigStart() {
            events.add("config start");
        }

        @Override
        public synchronized void onConfigFinish(String bizToken, int errorCode, String errorMessage) {
            events.add("config " + errorCode);
        }
    }

    @Before
    public void setUp() {
        // The server is started and the global detecting flag and session are cleared before each
        // test, so an earlier test that stopped midway does not hold up the next startDetect.
        BackendServer.start();
        SdkGuard.detecting = false;
        SdkSession.getInstance().reset();
    }

    /** A bizToken from the liveness server, as the app's backend gets one. */
    private static String issueBizToken() throws Exception {
        // POST with an empty JSON object body; the reply carries the token at data.biz_token.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + "api/face/liveness/biz_token").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(body).getJSONObject("data").getString("biz_token");
        }
    }

    private static MegLiveDetectPrivateConfig config(String bizToken, boolean loadingPage) {
        MegLiveDetectPrivateConfig config = new MegLiveDetectPrivateConfig();
        config.setUrl(BackendServer.baseUrl() + "api/face/liveness/config");
        config.setBiztoken(bizToken);
        config.setEnterLoadingPage(loadingPage);
        // The two actions asked for here are the two steps the success test waits for.
        config.setLivenessActionCount(2);
        return config;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The ten seconds are measured on the wall clock, not on the looper's simulated clock.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real 20 ms sleep lets background threads progress, and the 50 ms of looper time
            // runs what they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Intent nextStarted(android.content.ContextWrapper from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        // The array holds the intent because the lambda can only capture an effectively final
        // variable, and getNextStartedActivity removes the intent it returns.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void startDetectRunsLoadingAndDetectionPagesToSuccess() throws Exception {
        String bizToken = issueBizToken();
        manager.startDetect(app, config(bizToken, true), caller, caller);

        // Taken without idling, so startDetect has already started the loading page when it
        // returns.
        Intent toLoading = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), toLoading.getComponent().getClassName());
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup();
        assertEquals("正在加载，请稍候", loading.get().loadingText.getText().toString());

        Intent toDetect = nextStarted(loading.get());
        assertEquals(ActionFlashLivenessActivity.class.getName(), toDetect.getComponent().getClassName());
        // The loading page finishes itself when it hands over to the detection page.
        assertTrue(loading.get().isFinishing());
        // The detection page's DetectConfig travels in the "configP" extra.
        DetectConfig sent = (DetectConfig) toDetect.getSerializableExtra("configP");
        assertArrayEquals("server's first two actions", new int[]{1, 3}, sent.actionTypes);
        // The loading page is taken down before the detection page is built, as the platform would
        // do.
        loading.pause().stop().destroy();

        ActivityController<ActionFlashLivenessActivity> page = Robolectric.buildActivity(ActionFlashLivenessActivity.class, toDetect).setup();
        ActionFlashLivenessActivity activity = page.get();
        // The page goes through step 7, then shows the first prompt, then has one action done and
        // the second pending before a result arrives.
        idleUntil(() -> activity.currentStep == 7);
        idleUntil(() -> "请眨眨眼".contentEquals(((TextView) activity.tipsSwitcher.getCurrentView()).getText()));
        assertEquals("请按提示完成动作", activity.marqueeView.getMarqueeText().toString());
        idleUntil(() -> activity.stepView.steps.size() == 2 && activity.stepView.steps.get(1).state == 0);
        assertEquals("first action done", 1, activity.stepView.steps.get(0).state);
        idleUntil(() -> caller.code != 0);

        assertEquals(1000, caller.code);
        assertEquals("SUCCESS", caller.message);
        assertEquals(bizToken, caller.token);
        // The liveness data is UTF-8 JSON whose "result" is "pass".
        assertEquals("pass", new JSONObject(new String(caller.data, StandardCharsets.UTF_8)).getString("result"));
        assertEquals("[config start, config 1000, finish 1000]", caller.events.toString());
        assertTrue(activity.isFinishing());
        // After success the page ends at step 16.
        assertEquals(16, activity.currentStep);
        // The files kept under the token hold the same bytes the listener got.
        assertArrayEquals(caller.data, manager.getLivenessFiles(bizToken, null).getFileContent());
        assertTrue(manager.getSDKLog().contains("enter_page_success"));
        assertTrue(!SdkGuard.detecting);
    }

    /** Starts without the loading page and shows the detection page once the config is there. */
    private ActivityController<ActionFlashLivenessActivity> startDirect(MegLiveDetectPrivateConfig config) throws Exception {
        manager.startDetect(app, config, caller, caller);
        Intent toDetect = nextStarted(app);
        ActivityController<ActionFlashLivenessActivity> page = Robolectric.buildActivity(ActionFlashLivenessActivity.class, toDetect).setup();
        // Step 4 with an active session is the state the direct tests start from.
        idleUntil(() -> SdkSession.getInstance().active && page.get().currentStep == 4);
        return page;
    }

    @Test
    public void backPressOnTheDetectionPageEndsItAsUserCancel() throws Exception {
        ActivityController<ActionFlashLivenessActivity> page = startDirect(config(issueBizToken(), false));
        ActionFlashLivenessActivity activity = page.get();

        // A back press opens a dialog instead of ending the page.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Five simulated seconds with the dialog open bring no result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("detection waits while the dialog is open", 0, caller.code);

        // The right-hand dialog button confirms the quit.
        dialog.findViewById(R.id.tv_face_dialog_right).performClick();
        idleUntil(() -> caller.code != 0);
        assertEquals(1001, caller.code);
        assertEquals("USER_CANCEL", caller.message);
        // Data counts as absent whether it is null or empty.
        assertNull(caller.data == null || caller.data.length == 0 ? null : caller.data);
        assertTrue(activity.isFinishing());
        // Ten more seconds of looper time must not bring a second finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("one result only", "[config start, config 1000, finish 1001]", caller.events.toString());
    }

    @Test
    public void leavingTheDetectionPageEndsItAsGoToBackground() throws Exception {
        ActivityController<ActionFlashLivenessActivity> page = startDirect(config(issueBizToken(), false));
        // Pausing alone gives 1017 at once, with no idling needed.
        page.pause();
        assertEquals(1017, caller.code);
        assertEquals("GO_TO_BACKGROUND", caller.message);
        assertTrue(page.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[config start, config 1000, finish 1017]", caller.events.toString());
    }

    @Test
    public void verifyLoadingReportsSuccessFirstAndClosesThePageAfterTheDelay() throws Exception {
        List<String> loadingCalls = new ArrayList<>();
        // The callback receives the token and the timeout in seconds.
        manager.setVerifyLoadingCallback((token, seconds) -> loadingCalls.add(token + " " + seconds));
        MegLiveDetectPrivateConfig config = config(issueBizToken(), false);
        config.setNeedVerifyLoading(true);
        config.setVerifyLoadingTimeoutSeconds(3);
        ActionFlashLivenessActivity activity = startDirect(config).get();
        idleUntil(() -> caller.code != 0);
        assertEquals(1000, caller.code);
        assertEquals("[" + config.getBiztoken() + " 3]", loadingCalls.toString());
        // The 1000 result comes before the page closes.
        assertTrue("page stays while the caller verifies", !activity.isFinishing());
        // Three simulated seconds, the configured timeout, are what close the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals("[config start, config 1000, finish 1000]", caller.events.toString());
        // Cleared because the manager instance outlives this test.
        manager.setVerifyLoadingCallback(null);
    }

    @Test
    public void backPressOnTheLoadingPageAndQuitEndsItAsUserCancel() throws Exception {
        // the configuration request stays in flight until the user has quit
        CountDownLatch held = new CountDownLatch(1);
        // The handler blocks for up to five seconds until the latch is released.
        BackendServer.start().on("/test/held-config", req -> {
            held.await(5, TimeUnit.SECONDS);
            return BackendServer.Response.json("{\"code\":1000,\"config\":{}}");
        });
        MegLiveDetectPrivateConfig config = config(issueBizToken(), true);
        config.setUrl(BackendServer.baseUrl() + "test/held-config");
        manager.startDetect(app, config, caller, caller);
        // The loading intent is taken at once, because the config request has not answered yet.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        loading.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(loading.get().quitDialog, dialog);
        // The positive button of quitDialog confirms the quit.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 1001 is reported before the config request has returned.
        assertEquals(1001, caller.code);
        assertTrue(loading.get().isFinishing());
        held.countDown();
        // Real time lets the released server reply reach the SDK thread before the looper runs.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The late config reply must not start a detection page.
        assertNull("no detection page after quitting", shadowOf(loading.get()).getNextStartedActivity());
        assertTrue(!SdkGuard.detecting);
    }

    @Test
    public void configRangesAreCheckedAndAnUnknownBizTokenIsRefused() throws Exception {
        // This token was never issued by the server, so the run ends with AUTHENTICATION_FAIL.
        MegLiveDetectPrivateConfig inRange = config("not-issued", false);
        // Each value sits at an edge of its accepted range and is kept as given.
        inRange.setLivenessTimeout(60);
        inRange.setLivenessActionCount(4);
        inRange.setFlashLivenessTimeout(180);
        inRange.setFlashColorCount(8);
        inRange.setInitiativeFlashColorCount(4);
        inRange.setDistanceStepTimeout(1);
        manager.startDetect(app, inRange, caller, caller);
        // The effective config is readable as soon as startDetect returns.
        DetectConfig cfg = SdkCore.Holder.INSTANCE.config;
        assertEquals(60, cfg.livenessTimeout);
        assertEquals(4, cfg.livenessActionCount);
        assertEquals(180, cfg.flashLivenessTimeout);
        assertEquals(8, cfg.flashColorCount);
        assertEquals(4, cfg.initiativeFlashColorCount);
        assertEquals(1, cfg.distanceStepTimeout);
        manager.startDetect(app, config("second", false), caller, caller);
        // The second call finds a run in progress and leaves its config alone.
        assertEquals("a second start while one runs is ignored", "not-issued", SdkCore.Holder.INSTANCE.config.biztoken);
        idleUntil(() -> caller.code != 0);
        assertEquals(1003, caller.code);
        assertEquals("AUTHENTICATION_FAIL", caller.message);
        // A refused token starts no page.
        assertNull(shadowOf(app).getNextStartedActivity());

        MegLiveDetectPrivateConfig outOfRange = config("not-issued", false);
        // Each value is one step past its range and is replaced: 61 becomes 10, 5 becomes 1, 181
        // becomes 60, 9 becomes 4, 3 becomes 4 and 0 becomes 60.
        outOfRange.setLivenessTimeout(61);
        outOfRange.setLivenessActionCount(5);
        outOfRange.setFlashLivenessTimeout(181);
        outOfRange.setFlashColorCount(9);
        outOfRange.setInitiativeFlashColorCount(3);
        outOfRange.setDistanceStepTimeout(0);
        // Reset so that idleUntil waits for this run's own result.
        caller.code = 0;
        manager.startDetect(app, outOfRange, caller, caller);
        cfg = SdkCore.Holder.INSTANCE.config;
        assertEquals(10, cfg.livenessTimeout);
        assertEquals(1, cfg.livenessActionCount);
        assertEquals(60, cfg.flashLivenessTimeout);
        assertEquals(4, cfg.flashColorCount);
        assertEquals(4, cfg.initiativeFlashColorCount);
        assertEquals(60, cfg.distanceStepTimeout);
        // Waits for this run to end before the next calls start.
        idleUntil(() -> caller.code != 0);

        caller.code = 0;
        // A null config is refused at once with 1002 and a message naming the config.
        manager.startDetect(app, null, caller, caller);
        assertEquals(1002, caller.code);
        assertEquals("ILLEGAL_PARAMETER:{FaceLiveDetectPrivateConfig}", caller.message);
        // A null context is refused in the same way, with a message naming the context.
        manager.startDetect(null, config("x", false), caller, caller);
        assertEquals("ILLEGAL_PARAMETER:{Context}", caller.message);
        assertNotNull(manager.getVersion());
    }
}
