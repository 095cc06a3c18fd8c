package com.talvaria.jingtong.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.megvii.lv5.SdkGuard;
import com.megvii.lv5.SdkSession;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.StartActivity;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.EventCenter;
import com.talvaria.jingtong.data.SystemConfigResponse;
import com.talvaria.jingtong.ui.auth.AuthActivity;
import com.talvaria.jingtong.ui.auth.AuthFlowTest;
import com.talvaria.jingtong.ui.auth.AuthOtherActivity;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;
import com.talvaria.jingtong.ui.login.natural.BindPhoneActivity;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.ui.login.natural.SwitchCardLoginActivity;
import com.talvaria.jingtong.utils.LaunchUtils;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import databinding.BindPhoneBinding;
import databinding.BiometricSettingBinding;
import databinding.LoginBinding;
import sysconfig.SystemConfigManager;
import bindings.ActivityAuthBinding;
import bindings.ActivityAuthOtherBinding;
import v1.SwitchCardLoginBinding;

/** Login joins: JD's app return, binding a mobile to a login without one, the switch-card face binding, face login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJoinsTest {
    @Before
    public void clear() {
        // Runs before every test, not once per class as in the sibling test classes.
        BackendServer.start();
        // Wiping all stored preferences removes any saved login bean, biometric key or flags, so
        // they cannot change which panel or branch the next test's screens take.
        PreferenceStore.editor.clear().commit();
    }

    @After
    public void drop() {
        // Clears the shared login event value this test left behind, so screens built by the next
        // test start without it.
        EventCenter.instance.loginEvent.setValue(null);
        // Drops the "is_app_started" entry the JD-return test puts, so StartActivity in a later
        // test doesn't inherit it.
        LaunchUtils.cache.clear();
    }

    /**
     * Takes a raw backend reply and returns its "data" object. A null reply, which LoginTest.http
     * gives on any non-200 status, fails the test here with an exception.
     */
    private static JsonObject data(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void jdAppsReturnReachesTheOpenLoginScreenThroughTheStartPage() throws Exception {
        // A JD account whose mobile is bound already.
        String loginId = data(LoginTest.http("/api/user/external/natural/login/jd", "{\"code\":\"jd-app-1\"}", null)).get("loginId").getAsString();
        // The SMS code must be sent first: supply-mobile is given the code that LoginTest.inbox
        // reads back from the stub outbox for the same number.
        LoginTest.http("/api/user/external/message/send-sms-code", "{\"mobile\":\"13500135000\"}", null);
        // After this call the JD account behind code jd-app-1 has mobile 13500135000, so the later
        // login by the same code needs no bind step and can finish at once.
        LoginTest.http("/api/user/external/natural/login/supply-mobile", "{\"loginId\":\"" + loginId
                + "\",\"mobile\":\"13500135000\",\"smsCode\":\"" + LoginTest.inbox("13500135000") + "\"}", null);
        // The login screen is opened before the link arrives, so the link can be answered by this
        // screen rather than by a new one.
        LoginActivity login = LoginTest.startLogin().get();
        // Together with the cache entry below, this makes StartActivity see a return into a
        // running app instead of a first launch.
        AppLaunchHelper.setAllowLaunch(true);
        LaunchUtils.cache.put("is_app_started", true);
        // Carries the same code jd-app-1 used in the HTTP setup, so the backend resolves it to the
        // account that already has a mobile.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("jingtong://jddispatch?code=jd-app-1&state=20180416"));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, back).setup().get();
        // StartActivity starts nothing, so the code must reach the login screen that is already
        // open.
        assertNull("the login screen stays on top", shadowOf(start).getNextStartedActivity());
        LoginTest.await("logged in by the JD app's code", login::isFinishing);
        assertEquals("13500135000", AppLaunchHelper.getLoginBean().getMobile());
    }

    @Test
    public void aCardLoginWithoutMobileBindsOneAndFinishesWithItsLoginBean() throws Exception {
        // The card page is a page served by the backend itself, and the SOCIAL_SECURITY_CARD entry
        // with open "1" is what makes the card entry usable on the login screen.
        String cardPage = BackendServer.baseUrl() + "web/pages/notice.html";
        SystemConfigManager.save(Collections.singletonMap("SOCIAL_SECURITY_CARD",
                new SystemConfigResponse("{\"open\":\"1\",\"url\":\"" + cardPage + "\"}", "1")));
        LoginActivity a = LoginTest.startLogin().get();
        LoginTest.binding(a).cbAgree.setChecked(true);
        LoginTest.binding(a).socialSecurityLayout.performClick();
        ShadowActivity.IntentForResult card = shadowOf(a).getNextStartedActivityForResult();
        // actionType=203 together with a dataToken is the only result the login screen treats as a
        // successful card authorisation (OtherLoginTest checks that 201 fails).
        shadowOf(a).receiveResult(card.intent, Activity.RESULT_OK,
                new Intent().putExtra("url", cardPage + "?actionType=203&dataToken=essc-bind-1"));
        // The card login is asynchronous, so the test polls until the login screen starts the bind
        // screen for a result.
        LoginTest.await("asked for a mobile", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toBind = shadowOf(a).getNextStartedActivityForResult();
        // 1002 is the request code for binding a mobile, and type 1 is the same extra
        // OtherLoginTest passes to open BindPhoneActivity directly.
        assertEquals(1002, toBind.requestCode);
        assertEquals(1, toBind.intent.getIntExtra("type", 0));
        assertFalse("no login before the mobile", a.isFinishing());

        // Built from the very intent the login screen sent, so the bind screen gets whatever
        // extras identify the login without a mobile.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind.intent).setup().get();
        BindPhoneBinding b = (BindPhoneBinding) bind.binding;
        b.phoneEdit.setText("13500135111");
        b.sendCodeText.performClick();
        // The send button disables itself once the code request succeeds, which is the only
        // visible sign that a code now sits in the stub outbox.
        LoginTest.await("code sent", () -> !b.sendCodeText.isEnabled());
        b.codeEdit.setText(LoginTest.inbox("13500135111"));
        b.submitButton.performClick();
        LoginTest.await("bound", bind::isFinishing);
        // Robolectric does not route results between activities, so the bind screen's result code
        // and intent are handed back to the login screen by hand.
        shadowOf(a).receiveResult(toBind.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        LoginTest.await("logged in with the bound login", a::isFinishing);
        assertEquals("13500135111", AppLaunchHelper.getLoginBean().getMobile());
        // The token handed back to the caller must be the one saved in the stored login bean.
        assertEquals(AppLaunchHelper.getLoginBean().getAccessToken(), shadowOf(a).getResultIntent().getStringExtra("userToken"));
    }

    private static String userId(String token) throws Exception {
        // Reads the user-info of whatever account token belongs to. The face tests compare
        // accounts by this userId, because the mobile on an account can change.
        return data(LoginTest.http("/api/user/external/natural/user/user-info", "{}", token)).get("userId").getAsString();
    }

    /** The switch-card screen of the logged-in current mobile, whose certificate's account has certMobile; face binding clicked. */
    private static SwitchCardLoginActivity switchCardFaceBinding(String current, String certMobile) throws Exception {
        // Logs in the current mobile so the switch-card screen has a session to bind from.
        AccountTest.loggedIn(current);
        // Clears the liveness SDK's detecting flag and session so a liveness run from an earlier
        // test cannot carry over into this one.
        SdkGuard.detecting = false;
        SdkSession.getInstance().reset();
        SwitchCardLoginActivity s = Robolectric.buildActivity(SwitchCardLoginActivity.class, new Intent()
                .putExtra("currentUserMobile", current).putExtra("certUserMobile", certMobile)).setup().get();
        ((SwitchCardLoginBinding) s.binding).btnFaceBind.performClick();
        // Returns right after the click. The caller reads the activity that the screen then
        // started for a result.
        return s;
    }

    @Test
    public void faceBindingOnTheSwitchCardScreenLogsInTheCertificatesAccountWithTheCurrentMobile() throws Exception {
        // Logging in the certificate's mobile first creates that account and records its userId.
        // The helper then logs in the other mobile, whose session the switch-card screen uses.
        String certUserId = userId(AccountTest.loggedIn("13400134001").getAccessToken());
        SwitchCardLoginActivity s = switchCardFaceBinding("13400134000", "13400134001");
        ShadowActivity.IntentForResult toFace = shadowOf(s).getNextStartedActivityForResult();
        AuthOtherActivity face = Robolectric.buildActivity(AuthOtherActivity.class, toFace.intent).setup().get();
        ((ActivityAuthOtherBinding) face.binding).cbAgreement.setChecked(true);
        // Camera permission must be granted before confirming, since confirm goes on to the
        // liveness capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((ActivityAuthOtherBinding) face.binding).btnConfirm.performClick();
        AuthFlowTest.runLiveness(face);
        LoginTest.await("face compared", face::isFinishing);
        // The face screen's own result is forwarded, so the switch-card screen finishes the
        // binding with what the comparison produced.
        shadowOf(s).receiveResult(toFace.intent, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        LoginTest.await("bound and logged in", s::isFinishing);
        String token = shadowOf(s).getResultIntent().getStringExtra("userToken");
        assertEquals(token, AppLaunchHelper.getLoginBean().getAccessToken());
        JsonObject user = data(LoginTest.http("/api/user/external/natural/user/user-info", "{}", token));
        // The resulting session belongs to the certificate's account (13400134001's userId) but
        // carries the current mobile 13400134000, so the binding moves the mobile onto that
        // account.
        assertEquals(certUserId, user.get("userId").getAsString());
        assertEquals("13400134000", user.get("mobile").getAsString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theOtherWayOnTheSwitchCardScreenBindsWithTheFormsFace() throws Exception {
        String certUserId = userId(AccountTest.loggedIn("13400134003").getAccessToken());
        SwitchCardLoginActivity s = switchCardFaceBinding("13400134002", "13400134003");
        ShadowActivity.IntentForResult toFace = shadowOf(s).getNextStartedActivityForResult();
        AuthOtherActivity other = Robolectric.buildActivity(AuthOtherActivity.class, toFace.intent).setup().get();
        ((ActivityAuthOtherBinding) other.binding).btnOther.performClick();
        AuthActivity form = Robolectric.buildActivity(AuthActivity.class, shadowOf(other).getNextStartedActivity()).setup().get();
        ActivityAuthBinding b = (ActivityAuthBinding) form.binding;
        b.nameRow.input.setText("李四");
        b.idCardRow.input.setText(AuthFlowTest.idNumber(1990, 3, 7));
        b.agreementCheckBox.setChecked(true);
        b.submitButton.performClick();
        // Submitting the form shows a confirmation dialog, and the face step starts only after its
        // confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.auth_tv_dialog_confirm).performClick();
        AuthFlowTest.faceStep(form);
        LoginTest.await("verified", form::isFinishing);
        // The form finishes with the verification result, so its result, not the
        // AuthOtherActivity's, goes back to the switch-card screen.
        shadowOf(s).receiveResult(toFace.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        LoginTest.await("bound and logged in", s::isFinishing);
        // Only the account is checked here: the session after binding must be the certificate
        // account's.
        assertEquals(certUserId, userId(AppLaunchHelper.getLoginBean().getAccessToken()));
    }

    @Test
    public void faceLoginTurnedOnIsRememberedApartFromFingerprintAndShownAtTheNextLogin() throws Exception {
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(manager)).setCanAuthenticate(true);
        AccountTest.loggedIn("13300133300");
        // Fingerprint is on beforehand, so that the end of the test can show that the face flag is
        // kept apart from it.
        AppLaunchHelper.setFingerprintEnabled(true);
        BiometricSettingActivity a = Robolectric.buildActivity(BiometricSettingActivity.class).setup().get();
        ((BiometricSettingBinding) a.binding).sbFace.toggle(false);
        // The prompt is shown from a posted task, so the looper must run before the shadow can
        // succeed the current session.
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Face login is set only once the backend answers, which happens on another thread, hence
        // polling.
        LoginTest.await("face login opened", AppLaunchHelper::isFaceEnabled);

        // A fresh settings screen reads the switch state back from storage, proving the flag was
        // persisted and not only kept in the first screen.
        BiometricSettingBinding again = (BiometricSettingBinding) Robolectric.buildActivity(BiometricSettingActivity.class).setup().get().binding;
        assertTrue(again.sbFace.isChecked());
        LoginActivity login = LoginTest.startLogin().get();
        LoginBinding b = LoginTest.binding(login);
        assertEquals(View.VISIBLE, b.biometricLayout.getVisibility());
        // With face on, the login screen shows the biometric panel with the face tip rather than
        // the fingerprint tip.
        assertEquals(login.getString(R.string.login_face_tip), b.tvBiometricTip.getText().toString());
        // Finished so that the still open login screen plays no part in the switching that
        // follows.
        login.finish();

        again.sbFace.toggle(false);
        // Turning face off needs no prompt and takes effect at once, without any polling.
        assertFalse(AppLaunchHelper.isFaceEnabled());
        assertTrue("fingerprint keeps its own flag", AppLaunchHelper.isFingerprintEnabled());
    }

    @Test
    public void aCancelledOrRefusedFaceTurnsTheFaceSwitchBackAndLeavesFingerprint() throws Exception {
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(manager)).setCanAuthenticate(true);
        LoginBean session = AccountTest.loggedIn("13300133301");
        // A stored key and the fingerprint flag give the settings screen a fingerprint login that
        // is already on, which both failure paths must leave alone.
        AppLaunchHelper.setBiometricKey("fingerprint-key");
        AppLaunchHelper.setFingerprintEnabled(true);
        BiometricSettingActivity a = Robolectric.buildActivity(BiometricSettingActivity.class).setup().get();
        BiometricSettingBinding b = (BiometricSettingBinding) a.binding;
        assertTrue(b.sbFingerprint.isChecked());
        b.sbFace.toggle(false);
        ShadowLooper.idleMainLooper();
        // A user cancel is reported as an error from the prompt, and the posted handling runs on
        // the next idle.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled");
        ShadowLooper.idleMainLooper();
        assertFalse(b.sbFace.isChecked());
        assertTrue(b.sbFingerprint.isChecked());
        assertFalse(AppLaunchHelper.isFaceEnabled());

        // the server refusing to open it (an ended session) turns the face switch back as well
        session.setAccessToken("ended");
        // The session is saved with a token the backend will not accept, so the open-face request
        // after a successful prompt is refused.
        AppLaunchHelper.saveLoginBean(session);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        b.sbFace.toggle(false);
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The refusal arrives from the backend thread, so the test polls until the switch has been
        // turned back.
        LoginTest.await("refused", () -> !b.sbFace.isChecked());
        assertTrue(b.sbFingerprint.isChecked());
    }
}
