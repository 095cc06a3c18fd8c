/*
 * Robolectric tests for the security, personalised recommendation, skin and account cancellation
 * screens, each checked against the local BackendServer. The server is started once for the class.
 * Before each test, the server's settings are reset through setting/reset and every preference is
 * cleared. post() sends JSON through OkHttp and parses the reply, so a test can read back what a
 * screen saved. await() runs the main looper until a condition holds, and switchIn() finds the
 * switch the screens place in their switch layout.
 */
package com.talvaria.jingtong.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import databinding.AccountCancellationBinding;
import databinding.ActivitySettingPersonalizeBinding;
import databinding.ActivitySettingSecurityBinding;
import databinding.SettingThemeBinding;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The settings screens, each started as the app starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void resetServer() throws Exception {
        // Resetting both sides means each test starts with the server's default switches and with
        // no stored login or theme.
        post("setting/reset", "{}");
        PreferenceStore.editor.clear().commit();
    }

    /**
     * The whole response body is parsed as a JSON object, so the endpoint must answer with JSON.
     * try-with-resources closes the response.
     */
    public static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(BackendServer.baseUrl() + path)
                .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * Each of up to 500 rounds idles the main looper first, so posted work finishes before done is
     * tested, then sleeps 10 ms. That gives about 5 s before the AssertionError.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depends on the row layout: the switch is the second child of the first child. It is read
     * only after the callers' await sees a child.
     */
    static SwitchCompat switchIn(ViewGroup layout) {
        return (SwitchCompat) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
    }

    /** Data protection: the server's switch and covered services show; turning it on is saved on the server. */
    @Test
    public void securitySwitchIsReadAndChangedOnTheServer() throws Exception {
        SettingSecurityActivity a = Robolectric.buildActivity(SettingSecurityActivity.class).setup().get();
        ActivitySettingSecurityBinding b = (ActivitySettingSecurityBinding) a.binding;
        // The switch row appears only once the server's value has loaded, so the test waits for a
        // child first.
        await(() -> b.switchLayout.getChildCount() > 0);
        assertFalse(switchIn(b.switchLayout).isChecked());
        // Five children, with the first covered service name at index 1.
        assertEquals(5, b.contentLayout.getChildCount());
        assertEquals("电子身份证", ((TextView) b.contentLayout.getChildAt(1)).getText().toString());
        switchIn(b.switchLayout).performClick();
        await(() -> "已开启安全验证".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reading the key back from the server confirms the tap was saved there and not just
        // announced by the toast.
        JsonObject data = post("api/lms/external/setting/service-security/find-by-key", "{\"key\":\"serviceSecurity\"}").getAsJsonObject("data");
        assertTrue(data.get("value").getAsBoolean());
    }

    /** Personalised recommendation of type 2 reads and changes the legal switch only. */
    @Test
    public void personalizeTypeTwoUsesTheLegalSwitch() throws Exception {
        // Type 2 selects the legal switch. It starts on, and after it is turned off only the legal
        // personal-rec value is false while the general one stays true.
        Intent intent = new Intent().putExtra("type", 2);
        SettingPersonalizeActivity a = Robolectric.buildActivity(SettingPersonalizeActivity.class, intent).setup().get();
        ActivitySettingPersonalizeBinding b = (ActivitySettingPersonalizeBinding) a.binding;
        await(() -> b.switchLayout.getChildCount() > 0);
        assertTrue(switchIn(b.switchLayout).isChecked());
        switchIn(b.switchLayout).performClick();
        await(() -> "已关闭个性化推荐".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(post("api/lms/external/setting/legal/personal-rec/find", "").getAsJsonObject("data").get("value").getAsBoolean());
        assertTrue(post("api/lms/external/setting/personal-rec/find", "").getAsJsonObject("data").get("value").getAsBoolean());
    }

    /** Skins: picking the vitality skin enables saving; saving stores it in setting_theme and dims the button again. */
    @Test
    public void themeChoiceIsSavedInThePreference() {
        SettingThemeActivity a = Robolectric.buildActivity(SettingThemeActivity.class).setup().get();
        SettingThemeBinding b = a.binding;
        assertEquals("换肤设置", a.titleView.getText().toString());
        // Save is dimmed to alpha 0.5 while the shown skin is the stored one. It turns fully
        // opaque once another skin is picked.
        assertEquals(0.5f, b.saveButton.getAlpha(), 0f);
        assertEquals("庄重", b.title.getText().toString());
        b.vitalityCard.performClick();
        assertEquals("活力", b.title.getText().toString());
        assertEquals(1.0f, b.saveButton.getAlpha(), 0f);
        b.saveButton.performClick();
        // Saving writes 2 to setting_theme and dims the button again, and a new screen reads 2
        // back as its selected theme.
        assertEquals(2, PreferenceStore.prefs.getInt("setting_theme", 0));
        assertEquals(0.5f, b.saveButton.getAlpha(), 0f);
        assertEquals(2, Robolectric.buildActivity(SettingThemeActivity.class).setup().get().getSelectedTheme());
    }

    /** Cancellation: typed confirmation, verification by login (610), then unregister on the server and log out. */
    @Test
    public void accountIsCancelledAfterVerification() throws Exception {
        LoginBean login = new LoginBean();
        login.setAccessToken("token-cancel");
        // A saved token makes the user logged in, so the logout at the end can be checked.
        AppLaunchHelper.saveLoginBean(login);
        AccountCancellationActivity a = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        AccountCancellationBinding b = a.binding;
        ShadowActivity shadow = shadowOf(a);
        // The input drops spaces as they are typed, so both spaced variants end up as the same
        // phrase without spaces.
        b.confirmInput.setText("确认 注 销");
        assertEquals("确认注销", b.confirmInput.getText().toString());
        b.confirmInput.setText("确认 注销 ");
        assertEquals("确认注销", b.confirmInput.getText().toString());
        // A wrong phrase makes the button do nothing, so no activity starts.
        b.confirmInput.setText("注销");
        b.confirmButton.performClick();
        assertNull(shadow.getNextStartedActivity());
        b.confirmInput.setText("确认注销");
        b.confirmButton.performClick();
        // The right phrase starts LoginActivity for result with request code 610 to verify the
        // user.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(610, started.requestCode);
        assertEquals("com.talvaria.jingtong.ui.login.natural.LoginActivity", started.intent.getComponent().getClassName());
        // A cancelled login and a result for another request code (615) both leave the completed
        // group hidden. Only RESULT_OK for 610 shows it and hides the pending group.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, b.completedGroup.getVisibility());
        shadow.callOnActivityResult(615, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, b.completedGroup.getVisibility());
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, b.completedGroup.getVisibility());
        assertEquals(View.GONE, b.pendingGroup.getVisibility());
        // The button now shows the confirm string. A second tap unregisters the account on the
        // server, logs out and finishes the screen.
        assertEquals(a.getString(R.string.account_cancellation_confirm), b.confirmButton.getText().toString());
        b.confirmButton.performClick();
        await(a::isFinishing);
        assertFalse(AppLaunchHelper.isLoggedIn());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
    }
}
