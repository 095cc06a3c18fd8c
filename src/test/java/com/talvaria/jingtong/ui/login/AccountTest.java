/*
 * Tests the account screens against the local BackendServer: changing the bound mobile, personal
 * info that stays masked until revealed, and turning on gesture login. loggedIn is shared with
 * AccountJoinsTest. It requests an SMS code, reads it from LoginTest's inbox, logs in over HTTP,
 * and saves a LoginBean with the token and mobile through AppLaunchHelper, so screens start logged
 * in. Preferences are cleared before each test.
 */
package com.talvaria.jingtong.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternSettingActivity;
import com.talvaria.jingtong.ui.login.natural.BindPhoneActivity;
import com.talvaria.jingtong.ui.login.natural.MineInfoActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import biometricsetting.SwitchCheckedListener;
import databinding.BindPhoneBinding;
import databinding.BiometricSettingBinding;
import v1.MineInfoBinding;

import static org.robolectric.Shadows.shadowOf;

/** The account screens: changing the mobile, personal info, turning gesture login on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void clear() {
        PreferenceStore.editor.clear().commit();
    }

    /** Logs mobile in over HTTP and stores the login as the app does. */
    static LoginBean loggedIn(String mobile) throws Exception {
        // The code has to be sent first so that the inbox holds one for this mobile when the login
        // request reads it.
        LoginTest.http("/api/user/external/message/send-sms-code", "{\"mobile\":\"" + mobile + "\"}", null);
        String login = LoginTest.http("/api/user/external/natural/login/sms-code",
                "{\"mobile\":\"" + mobile + "\",\"smsCode\":\"" + LoginTest.inbox(mobile) + "\"}", null);
        // Only data.accessToken is read; if the reply has no data object or no token, this chain
        // throws a NullPointerException and the test fails.
        JsonObject data = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data");
        LoginBean bean = new LoginBean();
        bean.setAccessToken(data.get("accessToken").getAsString());
        bean.setMobile(mobile);
        // Saving the bean is what makes activities built afterwards see a logged-in session.
        AppLaunchHelper.saveLoginBean(bean);
        return bean;
    }

    @Test
    public void changingTheMobileNeedsTheNewNumbersCode() throws Exception {
        LoginBean bean = loggedIn("13600136000");
        // With type 3 the screen is expected to show the change-mobile title checked below.
        Intent intent = new Intent().putExtra("type", 3);
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        BindPhoneBinding b = (BindPhoneBinding) a.binding;
        assertEquals("更换手机号", b.titleText.getText().toString());
        b.phoneEdit.setText("13600136001");
        b.sendCodeText.performClick();
        // A disabled send button is taken as the sign that the code request succeeded.
        LoginTest.await("code sent", () -> !b.sendCodeText.isEnabled());
        // The code must be the one sent to the new number, not to the logged-in one.
        b.codeEdit.setText(LoginTest.inbox("13600136001"));
        b.submitButton.performClick();
        LoginTest.await("changed", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13600136001", shadowOf(a).getResultIntent().getStringExtra("phone"));
        // The server must also report the new mobile for the same token, not just the result
        // intent.
        String info = LoginTest.http("/api/user/external/natural/user/user-info", "{}", bean.getAccessToken());
        assertTrue(info, info.contains("\"mobile\":\"13600136001\""));
    }

    @Test
    public void personalInfoIsMaskedUntilTheEyeIsTapped() {
        // This user with authLevel "3" and a cert is expected to show the highest level text and
        // no upgrade action; it is saved locally with no server call.
        UserInfo info = PreferenceStore.fromJson("{\"mobile\":\"13500135000\",\"authLevel\":\"3\",\"userCertInfo\":"
                + "{\"name\":\"张三丰\",\"cid\":\"110101199001011234\",\"ctype\":\"111\"}}", UserInfo.class);
        AppLaunchHelper.saveUserInfo(info);
        MineInfoActivity a = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        MineInfoBinding b = (MineInfoBinding) a.binding;
        assertEquals("高级实名", b.tvAuthLevel.getText().toString());
        assertEquals(View.GONE, b.tvUpgrade.getVisibility());
        assertEquals("居民身份证", b.currentCert.certType.getText().toString());
        // Masking is checked by the absence of the birth-date digits of the ID number and of the
        // first seven digits of the mobile.
        assertFalse(b.currentCert.certNumber.getText().toString().contains("19900101"));
        assertFalse(b.currentCert.mobile.getText().toString().contains("1350013"));
        assertEquals(View.GONE, b.candidateCert.rootLayout.getVisibility());
        // One tap on the eye shows both full values.
        b.ivMask.performClick();
        assertEquals("110101199001011234", b.currentCert.certNumber.getText().toString());
        assertEquals("13500135000", b.currentCert.mobile.getText().toString());

        b.currentCert.mobileAction.performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(3, next.intent.getIntExtra("type", 0));
        // The request code and the type extra must match, because the result is handed back
        // against this same intent.
        assertEquals(633, next.requestCode);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("phone", "13500135009"));
        // The returned phone is shown directly from the result intent.
        assertEquals("13500135009", b.currentCert.mobile.getText().toString());
    }

    @Test
    public void gestureLoginIsTurnedOnWithTheServersKey() throws Exception {
        loggedIn("13400134000");
        BiometricSettingActivity a = Robolectric.buildActivity(BiometricSettingActivity.class).setup().get();
        BiometricSettingBinding b = (BiometricSettingBinding) a.binding;
        // With no login way on, the confirm button is disabled and clicking it does not close the
        // screen.
        assertFalse("nothing on yet", b.btnConfirm.isEnabled());
        b.btnConfirm.performClick();
        assertFalse("stays until a way is on", a.isFinishing());

        b.sbGesture.setChecked(true);
        // The listener is called directly on the switch with 2, and this call is expected to start
        // the pattern-setting screen for result.
        new SwitchCheckedListener(a, 2).onCheckedChanged(b.sbGesture, true);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PatternSettingActivity.class.getName(), next.intent.getComponent().getClassName());
        // The gesture is stored before the result is handed back.
        AppLaunchHelper.setGesturePassword("0125");
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("gesture", "0125"));
        // The biometric key arrives from the server later, so the test polls until a non-empty key
        // is stored.
        LoginTest.await("key stored", () -> !AppLaunchHelper.getBiometricKey().isEmpty());
        // The looper is idled before and after scheduleRefresh so that delayed work runs and the
        // switch and button show the stored key.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        a.scheduleRefresh();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(b.sbGesture.isChecked());
        assertTrue(b.btnConfirm.isEnabled());
        b.btnConfirm.performClick();
        assertTrue(a.isFinishing());
        // The stored key is then used to log in over HTTP, and the reply must be non-null.
        assertNotNull(LoginTest.http("/api/user/external/natural/login/biometric",
                "{\"biometricKey\":\"" + AppLaunchHelper.getBiometricKey() + "\"}", null));
    }
}
