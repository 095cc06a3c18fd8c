/*
 * Tests the third-party and biometric ways into the login screen. Alipay and JD each take their
 * app when a package manager shadow makes it look installed, and otherwise an H5 or OAuth web
 * page. The JD redirect and the card page's result are both caught by WebActivity's page client.
 * These logins come back without a mobile and stop when the login screen asks for one, the step
 * LoginJoinsTest carries through. Further tests log in with a stored biometric key through the
 * prompt, open and close fingerprint login from the settings screen, and bind a mobile to a JD
 * login.
 */
package com.talvaria.jingtong.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.alipay.sdk.auth.H5OpenAuthActivity;
import com.google.gson.JsonParser;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.EventCenter;
import com.talvaria.jingtong.data.SystemConfigResponse;
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;
import com.talvaria.jingtong.ui.login.natural.BindPhoneActivity;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.utils.PreferenceStore;
import com.talvaria.jingtong.web.WebActivity;
import com.talvaria.jingtong.web.dsbridge.DWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import backend.BackendServer;
import databinding.BindPhoneBinding;
import databinding.BiometricSettingBinding;
import databinding.LoginBinding;
import sysconfig.SystemConfigManager;

/** Logins by Alipay, JD, the social-security card and fingerprint / face; turning fingerprint on and off; binding a mobile. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginTest {
    /**
     * Starts the shared backend once for this class.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void clear() {
        // Each test starts with no saved bean, keys, flags or third-party state in preferences.
        PreferenceStore.editor.clear().commit();
    }

    @After
    public void dropEvents() {
        // Clears the shared login event value so it does not reach the next test's screens.
        EventCenter.instance.loginEvent.setValue(null);
    }

    private static ShadowPackageManager packages() {
        // The package manager shadow is how a test makes an app look installed or able to handle a
        // link scheme.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    private static LoginActivity agreedLogin() {
        LoginActivity a = LoginTest.startLogin().get();
        // The agreement box is ticked, since the login screen refuses logins while it is unticked.
        LoginTest.binding(a).cbAgree.setChecked(true);
        return a;
    }

    private static void biometricDevice() {
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(manager)).setCanAuthenticate(true);
    }

    /** The page's navigation to url, as the engine asks the page client. */
    private static boolean navigate(WebActivity web, String url) {
        DWebView view = web.webView.getWebView();
        // A minimal request for a GET on the main frame that counts as a redirect, which is enough
        // for the client's URL check.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // True means the client took the URL itself, and false means the web view should load it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request);
    }

    /** The login without a mobile opens BindPhoneActivity for 1002 (LoginJoinsTest binds one); the user leaves. */
    private static void asksForAMobile(String what, LoginActivity a) throws InterruptedException {
        // The login screen starts the bind screen for a result once the third-party login comes
        // back without a mobile.
        LoginTest.await(what + " asks for a mobile", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // Finished here because binding is covered elsewhere.
        a.finish();
    }

    @Test
    public void alipayUsesItsAppElseItsH5PageAndItsAuthCodeLogsIn() throws Exception {
        // The SDK refuses a start within 3 s of the last one (its clock: time since boot).
        y0.c_2.f = 0;
        // Moves the main looper clock 4 s, more than the SDK's 3-s guard, so the click below is
        // accepted.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        LoginActivity a = agreedLogin();
        LoginBinding b = LoginTest.binding(a);
        // With no Alipay package installed, the click opens the SDK's H5 auth activity.
        b.aliLoginLayoutSms.performClick();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(H5OpenAuthActivity.class.getName(), h5.getComponent().getClassName());
        // The H5 url's "scheme" parameter is itself a URI, whose own parameters carry the landing
        // scene, the auth page and the notify name.
        Uri scheme = Uri.parse(Uri.parse(h5.getStringExtra("url")).getQueryParameter("scheme"));
        assertEquals("landing", scheme.getQueryParameter("mqpScene"));
        assertTrue(scheme.getQueryParameter("url").startsWith("https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK"));
        // Alipay's page answers "cancelled": reported, its memo shown, no login.
        y0.c_2.e.get(scheme.getQueryParameter("mqpNotifyName")).onResult(6001, "用户取消", null);
        // The memo from the result is shown as the toast, and the login screen stays open.
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // A fake Alipay package with a version and a signature is installed so the SDK takes its
        // app branch. The values are only what the SDK check reads here.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.versionCode = 122;
        alipay.signatures = new Signature[]{new Signature("3082")};
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        packages().installPackage(alipay);
        // Waits past the 3-s guard again before the second start.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        b.aliLoginLayoutSms.performClick();
        Intent app = shadowOf(a).getNextStartedActivity();
        // The app branch sends an alipays: link to the Alipay package, and its JSON payload names
        // the session whose callback is answered next.
        assertEquals("com.eg.android.AlipayGphone", app.getPackage());
        assertEquals("alipays", app.getData().getScheme());
        JSONObject payload = new JSONObject(app.getData().getQueryParameter("payload"));
        Bundle result = new Bundle();
        result.putString("auth_code", "ali-code-1");
        y0.c_2.e.get(payload.getString("session")).onResult(9000, "", result);
        // Result 9000 with an auth_code is the success case. The code is sent to the backend,
        // whose login has no mobile.
        asksForAMobile("the login of the auth code", a);

        // The authorisation is used once: a login screen opened later stays.
        LoginActivity again = LoginTest.startLogin().get();
        // A second login screen, given time to run anything pending, must not be logged in by the
        // auth code already used.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(again.isFinishing());
    }

    @Test
    public void jdUsesItsAppElseTheOAuthPageWhoseRedirectLogsIn() throws Exception {
        LoginActivity a = agreedLogin();
        LoginBinding b = LoginTest.binding(a);
        b.jdLoginLayoutSms.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String oauth = page.getStringExtra(WebActivity.EXTRA_URL);
        assertTrue(oauth, oauth.startsWith("https://open-oauth.jd.com/oauth2/to_login?") && oauth.contains("redirect_uri=jingtong://jddispatch"));

        // An activity accepting VIEW links with the openApp.jdMobile scheme is what the login
        // screen looks for to choose the JD app.
        ComponentName jd = new ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.OpenAppActivity");
        packages().addActivityIfNotPresent(jd);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("openApp.jdMobile");
        packages().addIntentFilterForActivity(jd, filter);
        b.jdLoginLayoutSms.performClick();
        Intent app = shadowOf(a).getNextStartedActivity();
        assertEquals("openApp.jdMobile", app.getData().getScheme());
        // The app link wraps the same OAuth URL in its JSON params, so both branches lead to the
        // same page.
        assertEquals(oauth, new JSONObject(app.getData().getQueryParameter("params")).getString("url"));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // An ordinary OAuth link is left for the web view to load.
        assertFalse("an ordinary link loads", navigate(web, "https://open-oauth.jd.com/oauth2/authorize"));
        // The jddispatch redirect is taken by the client, which finishes the page and passes the
        // code on for the login.
        assertTrue(navigate(web, "jingtong://jddispatch?code=jd-code-1&state=20180416"));
        assertTrue(web.isFinishing());
        asksForAMobile("the login of the JD code", a);
    }

    @Test
    public void socialSecurityCardPageHandsBackItsTokenForAnEsscLogin() throws Exception {
        String cardPage = BackendServer.baseUrl() + "web/pages/notice.html";
        SystemConfigManager.save(Collections.singletonMap("SOCIAL_SECURITY_CARD",
                new SystemConfigResponse("{\"open\":\"1\",\"url\":\"" + cardPage + "\"}", "1")));
        LoginActivity a = agreedLogin();
        LoginBinding b = LoginTest.binding(a);
        assertEquals(View.VISIBLE, b.socialSecurityLayout.getVisibility());
        b.socialSecurityLayout.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        // 1001 is the request code of the card page, which opens the configured URL.
        assertEquals(1001, next.requestCode);
        assertEquals(cardPage, next.intent.getStringExtra("url"));

        // Anything but actionType 203 with a data token is a failed authorisation.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("url", cardPage + "?actionType=201"));
        // A result whose url has actionType 201 shows the card failure toast and starts no login.
        assertEquals(a.getString(R.string.login_essc_failed), ShadowToast.getTextOfLatestToast());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next.intent).setup().get();
        // A calling activity is set so that the result the page sets on finishing is recorded for
        // the login screen.
        shadowOf(web).setCallingActivity(a.getComponentName());
        // The card page's navigation to a URL with actionType=203 and a dataToken is caught, and
        // the page finishes with that URL as its result.
        assertTrue(navigate(web, cardPage + "?actionType=203&dataToken=essc-token-1"));
        assertTrue(web.isFinishing());
        // The web page's result is forwarded by hand, which leads to an ESSC login that then asks
        // for a mobile.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        asksForAMobile("the login of the card", a);
    }

    @Test
    public void fingerprintOrFacePromptLogsInWithTheStoredKey() throws Exception {
        biometricDevice();
        // The key comes from the backend for 13300133000, so a successful prompt logs in that
        // account.
        AppLaunchHelper.setBiometricKey(LoginTest.openBiometric("13300133000"));
        AppLaunchHelper.setFingerprintEnabled(true);
        LoginActivity a = LoginTest.startLogin().get();
        LoginBinding b = LoginTest.binding(a);
        // With fingerprint on, the biometric panel opens on the fingerprint option.
        assertEquals("fingerprint panel first", View.VISIBLE, b.biometricLayout.getVisibility());
        assertEquals(a.getString(R.string.login_fingerprint_tip), b.tvBiometricTip.getText().toString());
        b.switchLayout.performClick();
        ShadowLooper.idleMainLooper();
        // A cancelled prompt leaves the login screen open.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled");
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());

        // The second option switches the panel to face, and its prompt then succeeds and logs in
        // with the stored key.
        b.secondOptionLayout.performClick();
        assertEquals(a.getString(R.string.login_face_tip), b.tvBiometricTip.getText().toString());
        b.switchLayout.performClick();
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        LoginTest.await("logged in by the key", a::isFinishing);
        assertEquals("13300133000", AppLaunchHelper.getLoginBean().getMobile());
    }

    @Test
    public void fingerprintLoginIsOpenedAfterThePromptAndClosedOnTheServer() throws Exception {
        biometricDevice();
        AccountTest.loggedIn("13200132000");
        BiometricSettingActivity a = Robolectric.buildActivity(BiometricSettingActivity.class).setup().get();
        BiometricSettingBinding b = (BiometricSettingBinding) a.binding;
        // Turning the switch on first shows the prompt, and the flag is set only after the prompt
        // succeeds and the backend answers.
        b.sbFingerprint.toggle(false);
        ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        LoginTest.await("opened with pre-biometric's nonce", () -> AppLaunchHelper.isFingerprintEnabled());
        String key = AppLaunchHelper.getBiometricKey();
        // The toast confirms the opening once the key is stored.
        assertEquals(a.getString(R.string.biometric_opened), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(b.btnConfirm.isEnabled());
        String body = "{\"biometricKey\":\"" + key + "\"}";
        // The key alone, without a bearer token, now logs in over HTTP.
        assertTrue(LoginTest.http("/api/user/external/natural/login/biometric", body, null).contains("accessToken"));

        // Turning the switch off clears the flag and the key at once. The backend forgets the key
        // later, so the HTTP check below polls.
        b.sbFingerprint.toggle(false);
        assertFalse(AppLaunchHelper.isFingerprintEnabled());
        assertEquals("", AppLaunchHelper.getBiometricKey());
        LoginTest.await("the server forgot the key", () -> {
            try {
                return !LoginTest.http("/api/user/external/natural/login/biometric", body, null).contains("accessToken");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(b.btnConfirm.isEnabled());
    }

    @Test
    public void bindPhoneGivesALoginWithoutMobileItsNumber() throws Exception {
        // A fresh JD code gives a login with no mobile, whose loginId the bind screen needs.
        String jd = LoginTest.http("/api/user/external/natural/login/jd", "{\"code\":\"jd-bind-1\"}", null);
        String loginId = JsonParser.parseString(jd).getAsJsonObject().getAsJsonObject("data").get("loginId").getAsString();
        // type 1 with the loginId and loginType "jd" are the extras the bind screen binds against.
        Intent intent = new Intent().putExtra("type", 1).putExtra("loginId", loginId).putExtra("loginType", "jd");
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        BindPhoneBinding b = (BindPhoneBinding) a.binding;
        b.phoneEdit.setText("13100131000");
        // Submitting with an empty code is refused by a toast before any request is sent.
        b.submitButton.performClick();
        assertEquals(a.getString(R.string.login_code_empty), ShadowToast.getTextOfLatestToast());
        b.sendCodeText.performClick();
        LoginTest.await("code sent", () -> !b.sendCodeText.isEnabled());
        b.codeEdit.setText(LoginTest.inbox("13100131000"));
        b.submitButton.performClick();
        LoginTest.await("bound and logged in", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13100131000", AppLaunchHelper.getLoginBean().getMobile());
        // Binding ends in a full login: the saved bean has the new mobile, and its token is handed
        // back as userToken.
        assertEquals(AppLaunchHelper.getLoginBean().getAccessToken(), shadowOf(a).getResultIntent().getStringExtra("userToken"));
    }
}
