/*
 * Tests the natural-person login screen and provides helpers that the other login test classes
 * reuse. await polls the main looper while the backend answers on its own thread, http sends raw
 * JSON to BackendServer, and inbox reads the stub SMS outbox. startLogin opens LoginActivity the
 * way the app does, draw fakes a finger on the pattern view, and openBiometric gets a biometric
 * key over HTTP. The tests cover SMS code checks and the countdown, one-click login through a
 * stubbed carrier number, and setting and checking a gesture. They also cover the gesture lock
 * after five failures and the fingerprint lock for five failures within five minutes.
 */
package com.talvaria.jingtong.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.jingtong.pattern_locker.CellBean;
import com.jingtong.pattern_locker.PatternLockerView;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternCheckingActivity;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternSettingActivity;
import com.talvaria.jingtong.ui.login.natural.FingerprintAuthCallback;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import databinding.LoginBinding;
import databinding.PatternCheckingBinding;
import databinding.PatternSettingBinding;

/** Natural-person login by SMS code, one-click and gesture; gesture setting and checking; the lockouts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The default mobile for the SMS tests. Tests needing their own account use other numbers.
     */
    private static final String MOBILE = "13800138000";

    @BeforeClass
    public static void startBackend() {
        // The backend is started once for the whole class, and the other test classes in the
        // package use it too.
        BackendServer.start();
    }

    @Before
    public void clearLogin() {
        // Every test starts without a saved login bean, biometric key, gesture or lock times.
        PreferenceStore.editor.clear().commit();
        // A null carrier number means no SIM, so the login screen falls back to the SMS tab. The
        // one-click test sets a number first.
        GenAuthnHelper.simNumber = null;
    }

    /** Runs the main looper until condition holds (the backend answers on another thread). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s in all. Each round runs the main looper so
        // callbacks posted from the backend thread are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A last idle runs anything posted after the final check. If the condition still fails,
        // the assertion fails with the label given by the caller.
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }

    static String http(String path, String body, String token) throws Exception {
        // baseUrl ends with "/", which is why the leading slash of path is dropped. For example,
        // "/stub/sms/outbox" becomes baseUrl + "stub/sms/outbox".
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path.substring(1)).openConnection();
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // With no body the request stays a GET. Setting doOutput and writing the body makes
        // HttpURLConnection send a POST.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status but 200 yields null. Callers read null as "no code in the outbox" or as a
        // refusal.
        if (c.getResponseCode() != 200) return null;
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** The code the phone of mobile received last. */
    static String inbox(String mobile) throws Exception {
        // Returns null once the stub has no code for the number, which the SMS test uses to show a
        // code is spent after login.
        return http("/stub/sms/outbox?mobile=" + mobile, null, null);
    }

    /** The login screen as the app starts it (LoginNavigator: for a result, with the asking service). */
    static ActivityController<LoginActivity> startLogin() {
        // The serviceCode extra names the service asking for the login, and startLogin runs the
        // whole create-start-resume cycle.
        Intent intent = new Intent().putExtra("serviceCode", "mine");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    static LoginBinding binding(LoginActivity a) {
        return (LoginBinding) a.binding;
    }

    /** Draws the cells in order on the locker view with the finger. */
    static void draw(PatternLockerView view, Integer... cells) {
        // A view that was never laid out has width 0 and its cells have no coordinates to touch,
        // so it is measured and laid out at 900 by 900 first.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 900, 900);
        }
        List<CellBean> all = view.getCells();
        // Cells are indexes into getCells. For draw(view, 0, 1, 2, 5) the events are DOWN on cell
        // 0 at t, MOVE over cells 1, 2 and 5 at t+1 to t+3, then UP on cell 5 at t+4.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            CellBean c = all.get(cells[i]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, c.x, c.y, 0));
        }
        CellBean last = all.get(cells[cells.length - 1]);
        // The UP event ends the gesture, and idling lets the view's listener and anything it posts
        // run before the caller asserts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, last.x, last.y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void smsCodeLoginSavesTheTokenAndHandsItBack() throws Exception {
        LoginActivity a = startLogin().get();
        LoginBinding b = binding(a);
        // With no SIM number, the SMS tab is the one shown.
        assertEquals("no SIM: the SMS tab", View.VISIBLE, b.smsLayout.getVisibility());

        // The phone checks come in order: first empty, then a 7-digit number is rejected as
        // malformed before any request is sent.
        b.tvSendCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        b.etPhone.setText("1380013");
        b.tvSendCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        b.etPhone.setText(MOBILE);
        b.tvSendCode.performClick();
        // The send button disables itself only after the send succeeds, so its state tells that a
        // code now waits in the outbox.
        await("code sent", () -> !b.tvSendCode.isEnabled());
        String code = inbox(MOBILE);
        assertNotNull(code);

        // A 5-digit code fails the local six-digit check before the agreement is even looked at.
        b.etSmsCode.setText("12345");
        b.btnSmsLogin.performClick();
        assertEquals("请输入6位数字验证码", ShadowToast.getTextOfLatestToast());
        b.etSmsCode.setText(code);
        b.btnSmsLogin.performClick();
        // The agreement is checked only after the code passes, so a valid code with the box
        // unticked is still refused.
        assertEquals("agreement first", "请先阅读并同意用户服务协议", ShadowToast.getTextOfLatestToast());
        b.cbAgree.setChecked(true);
        b.btnSmsLogin.performClick();

        await("logged in and the user's info fetched", a::isFinishing);
        LoginBean bean = AppLaunchHelper.getLoginBean();
        assertNotNull(bean);
        assertEquals(MOBILE, bean.getMobile());
        Intent result = org.robolectric.Shadows.shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        assertEquals(bean.getAccessToken(), result.getStringExtra("userToken"));
        assertNotNull("the token identifies the user", AppLaunchHelper.getCurrentUserInfo());
        assertEquals(MOBILE, AppLaunchHelper.getCurrentUserInfo().getMobile());
        // The stub outbox no longer holds a code for the mobile once it has been used for a login.
        assertNull("the code is used up", inbox(MOBILE));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndNothingSaved() throws Exception {
        LoginActivity a = startLogin().get();
        LoginBinding b = binding(a);
        b.etPhone.setText(MOBILE);
        b.tvSendCode.performClick();
        // Polls the outbox rather than the button, so the wrong code is entered only once a real
        // one exists.
        await("code sent", () -> uncheckedInbox(MOBILE) != null);
        String code = inbox(MOBILE);
        // Picks a code that is sure to differ from the real one: 111111 if the real code happens
        // to be 000000, otherwise 000000.
        b.etSmsCode.setText(code.equals("000000") ? "111111" : "000000");
        b.cbAgree.setChecked(true);
        b.btnSmsLogin.performClick();
        await("refused", () -> "验证码错误或已失效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertNull(AppLaunchHelper.getLoginBean());
    }

    private static String uncheckedInbox(String mobile) {
        // Wraps the checked exception so the outbox read can be used inside a BooleanSupplier
        // lambda.
        try {
            return inbox(mobile);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void codeButtonCountsDownSixtySecondsThenAllowsAResend() throws Exception {
        LoginActivity a = startLogin().get();
        LoginBinding b = binding(a);
        b.etPhone.setText(MOBILE);
        b.tvSendCode.performClick();
        await("code sent", () -> !b.tvSendCode.isEnabled());
        String first = uncheckedInbox(MOBILE);
        assertEquals("60秒后重新获取", b.tvSendCode.getText().toString());
        // Moves the main looper's clock 30 s, and the countdown reads 30 left. After 29 s more (59
        // in all) it is still disabled, and at 61 s it is enabled again.
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("30秒后重新获取", b.tvSendCode.getText().toString());
        ShadowLooper.idleMainLooper(29, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse("still counting at 59 s", b.tvSendCode.isEnabled());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(b.tvSendCode.isEnabled());
        assertEquals("获取验证码", b.tvSendCode.getText().toString());

        b.tvSendCode.performClick();
        await("sent again", () -> !b.tvSendCode.isEnabled());
        String second = uncheckedInbox(MOBILE);
        assertNotNull(second);
        // The resend is checked only when the backend issued a different code. If the new code is
        // the same, there is nothing to show about the first one being spent.
        if (!second.equals(first)) {
            b.etSmsCode.setText(first);
            b.cbAgree.setChecked(true);
            b.btnSmsLogin.performClick();
            await("the first code no longer counts", () -> "验证码错误或已失效".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void oneClickLoginUsesTheCarrierToken() throws Exception {
        // The stubbed carrier helper reports this number, so pre-login shows it masked as
        // 139****9000 and the one-click panel appears.
        GenAuthnHelper.simNumber = "13900139000";
        LoginActivity a = startLogin().get();
        LoginBinding b = binding(a);
        await("pre-login shows the masked number", () -> "139****9000".contentEquals(b.tvInfo.getText()));
        assertEquals(View.VISIBLE, b.oneClickLayout.getVisibility());
        b.cbAgree.setChecked(true);
        b.btnOneClickLogin.performClick();
        await("logged in", a::isFinishing);
        assertEquals("13900139000", AppLaunchHelper.getLoginBean().getMobile());
    }

    @Test
    public void gestureIsSetWithFourPointsDrawnTwiceAlike() {
        ActivityController<PatternSettingActivity> c = Robolectric.buildActivity(PatternSettingActivity.class).setup();
        PatternSettingActivity a = c.get();
        PatternSettingBinding b = (PatternSettingBinding) a.binding;
        // Three points are refused and the confirm button stays off.
        draw(b.patternLockerView, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", b.messageText.getText().toString());
        assertFalse(b.confirmButton.isEnabled());
        draw(b.patternLockerView, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", b.messageText.getText().toString());
        // A second drawing that differs from the first drops the first one, which is why the
        // matching pattern is then drawn twice more.
        draw(b.patternLockerView, 0, 1, 2, 4);
        assertEquals("与上次绘制的不一致，请重新绘制", b.messageText.getText().toString());
        assertFalse(b.confirmButton.isEnabled());
        draw(b.patternLockerView, 0, 1, 2, 5);
        draw(b.patternLockerView, 0, 1, 2, 5);
        assertTrue(b.confirmButton.isEnabled());
        b.confirmButton.performClick();
        // The gesture is stored as its cell indexes joined in drawing order: cells 0, 1, 2, 5 give
        // "0125".
        assertEquals("0125", AppLaunchHelper.getGesturePassword());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void gestureCheckAcceptsOnlyTheStoredGesture() {
        AppLaunchHelper.setGesturePassword("0125");
        PatternCheckingActivity a = Robolectric.buildActivity(PatternCheckingActivity.class).setup().get();
        PatternCheckingBinding b = (PatternCheckingBinding) a.binding;
        // Cell 4 in place of 5 gives a wrong gesture, which shows an error and keeps the screen
        // open.
        draw(b.patternLockerView, 0, 1, 2, 4);
        assertEquals("手势密码错误，请重新绘制", b.hintText.getText().toString());
        assertFalse(a.isFinishing());
        draw(b.patternLockerView, 0, 1, 2, 5);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
    }

    /** Logs in over HTTP and turns on biometric login, as the settings screen does; returns the key. */
    static String openBiometric(String mobile) throws Exception {
        // Follows the same steps the app does: send a code, log in with it, then open biometric
        // login with the returned bearer token. The returned key is what the login screen later
        // sends in place of a password.
        http("/api/user/external/message/send-sms-code", "{\"mobile\":\"" + mobile + "\"}", null);
        String login = http("/api/user/external/natural/login/sms-code",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + inbox(mobile) + "\"}", null);
        String token = com.google.gson.JsonParser.parseString(login).getAsJsonObject()
                .getAsJsonObject("data").get("accessToken").getAsString();
        String opened = http("/api/user/external/natural/login/open-biometric", "{}", token);
        return com.google.gson.JsonParser.parseString(opened).getAsJsonObject()
                .getAsJsonObject("data").get("biometricKey").getAsString();
    }

    @Test
    public void fiveWrongGesturesLockGestureLoginForThirtySeconds() throws Exception {
        // A stored biometric key together with a gesture is what puts the gesture panel on the
        // login screen.
        AppLaunchHelper.setBiometricKey(openBiometric("13700137000"));
        AppLaunchHelper.setGesturePassword("0125");
        LoginActivity a = startLogin().get();
        LoginBinding b = binding(a);
        assertEquals("gesture panel", View.VISIBLE, b.patternLockerView.getVisibility());

        // Four wrong drawings leave one try, and no lock time is stored yet.
        for (int i = 0; i < 4; i++) draw(b.patternLockerView, 0, 1, 2, 4);
        assertEquals("手势密码错误，还可以尝试1次", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, AppLaunchHelper.getGestureLockTime());
        // The fifth failure stores a lock time, shows a dialog and empties the failure list, so
        // counting starts again after the lock.
        draw(b.patternLockerView, 0, 1, 2, 4);
        assertTrue("locked", AppLaunchHelper.getGestureLockTime() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("failures start over", 0, a.gestureFailedTimes.size());

        ShadowDialog.getLatestDialog().dismiss();
        // While locked, even the stored gesture 0125 only brings the lock dialog back, and no
        // login is saved.
        draw(b.patternLockerView, 0, 1, 2, 5);
        assertTrue("the right gesture is refused while locked", ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppLaunchHelper.getLoginBean());

        // Backdating the lock by 31 s, past the 30-s lock, lets the next correct drawing log in.
        PreferenceStore.putLong(AppLaunchHelper.KEY_GESTURE_LOCK_TIME, System.currentTimeMillis() - 31_000L);
        draw(b.patternLockerView, 0, 1, 2, 5);
        await("logged in with the gesture after the lock", a::isFinishing);
        assertEquals("13700137000", AppLaunchHelper.getLoginBean().getMobile());
    }

    @Test
    public void fingerprintFailuresCountOnlyWithinFiveMinutes() {
        // Six minutes ago is outside the five-minute window the failures are counted in.
        long old = System.currentTimeMillis() - 6 * 60_000L;
        // Four failures are stored under the key the login screen reads, as a JSON list of
        // millisecond times.
        PreferenceStore.putString("login_fingerprint_failed_times", PreferenceStore.toJson(Arrays.asList(old, old, old, old)));
        LoginActivity a = startLogin().get();
        FingerprintAuthCallback prompt = new FingerprintAuthCallback(a);
        prompt.onFailed();
        // The new failure drops the four stale ones: 4 old plus 1 new leaves 1, so no lock is set.
        assertEquals("old failures dropped", 1, a.fingerprintFailedTimes.size());
        assertEquals(0L, AppLaunchHelper.getResetTime());
        // Four more give five failures within five minutes, which sets the reset time and blocks
        // biometrics.
        for (int i = 0; i < 4; i++) prompt.onFailed();
        assertTrue("five within five minutes lock", AppLaunchHelper.getResetTime() > 0);
        assertTrue(a.getBiometricHelper().isBlocked());
        // Asking for an SMS code while biometrics are blocked shows the lock message in a dialog.
        a.requestVerificationCode();
        assertEquals("生物识别已被锁定，请稍后再试", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Backdating the lock time by 30 001 ms, just past 30 s, ends the block.
        PreferenceStore.putLong(AppLaunchHelper.KEY_FINGERPRINT_LOCK_TIME, System.currentTimeMillis() - 30_001L);
        assertFalse("unlocked after 30 s", a.getBiometricHelper().isBlocked());
    }
}
