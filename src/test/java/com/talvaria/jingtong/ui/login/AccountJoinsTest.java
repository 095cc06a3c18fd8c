/*
 * Runs account flows end to end under Robolectric with the zh-rCN locale, against a local
 * BackendServer that is started once for the class. Preferences are cleared before each test, so
 * stored login and user info do not carry over between tests. Tests drive activities through their
 * bindings and pass started intents on to newly built activities or back as results. They use
 * LoginTest.await to poll for network work that finishes later. The flows covered are
 * cancellation, staying verified, adding a certificate, the legal-person login ways, and the
 * agreement link shown after the privacy dialog is accepted.
 */
package com.talvaria.jingtong.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvaria.jingtong.StartActivity;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.ui.auth.AuthActivity;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.ui.login.natural.MineInfoActivity;
import com.talvaria.jingtong.ui.main.MainActivity;
import com.talvaria.jingtong.ui.setting.AccountCancellationActivity;
import com.talvaria.jingtong.utils.PreferenceStore;
import com.talvaria.jingtong.web.WebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import bindings.ActivityAuthBinding;
import databinding.AccountCancellationBinding;
import databinding.LegalLoginBinding;
import v1.MineInfoBinding;

/** Account joins: cancellation, verification kept, adding a certificate, legal ways, agreement links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AccountJoinsTest {
    @BeforeClass
    public static void startBackend() {
        // AccountTest.loggedIn, LoginTest.http and the screens under test all call this server, so
        // it must be running before any test.
        BackendServer.start();
    }

    @Before
    public void clear() {
        // commit() writes synchronously, so the stored session is already empty when the first
        // activity of the test is built.
        PreferenceStore.editor.clear().commit();
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cancellationLogsOutOnTheMainScreenAndTheStandIn() throws Exception {
        // Each test logs in with its own mobile so server state left by other tests, such as a
        // cancelled account, cannot affect it.
        LoginBean bean = AccountTest.loggedIn("13700137001");
        AppLaunchHelper.setAllowLaunch(true);
        // The main screen is set up before cancelling so it can react to the logout, and
        // broadcasts are cleared after it so the widget assertion only sees ones sent afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        app().clearBroadcastIntents();
        AccountCancellationActivity a = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        AccountCancellationBinding b = a.binding;
        b.confirmInput.setText("确认注销");
        // The first click only starts a verification screen for result; its RESULT_OK is fed back
        // by hand, and the second click then sends the cancellation.
        b.confirmButton.performClick();
        ShadowActivity.IntentForResult verify = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(verify.intent, Activity.RESULT_OK, null);
        b.confirmButton.performClick();
        // The request finishes later, so the test waits until the activity is finishing before
        // checking the session.
        LoginTest.await("cancelled", a::isFinishing);

        assertEquals(Boolean.FALSE, AppSessionManager.getInstance().loginState.getValue());
        assertTrue("the main screen refreshes the widget", app().getBroadcastIntents().stream()
                .anyMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
        // After cancellation the old access token must be rejected, which the server reports as
        // resultCode 401.
        String info = LoginTest.http("/api/user/external/natural/user/user-info", "{}", bean.getAccessToken());
        assertTrue(info, info.contains("\"resultCode\":401"));
    }

    @Test
    public void aVerifiedUserStaysVerifiedOnPersonalInfo() throws Exception {
        AccountTest.loggedIn("13700137002");
        MineInfoActivity m = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        MineInfoBinding mb = (MineInfoBinding) m.binding;
        // The screen's own user-info fetch must finish before the upgrade tap.
        LoginTest.await("user fetched", () -> AppLaunchHelper.getCurrentUserInfo() != null);
        mb.tvUpgrade.performClick();
        ShadowActivity.IntentForResult toAuth = shadowOf(m).getNextStartedActivityForResult();
        // The intent the personal-info screen started is reused, so AuthActivity gets the same
        // extras.
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, toAuth.intent).setup().get();
        ActivityAuthBinding b = (ActivityAuthBinding) a.binding;
        b.nameRow.input.setText("王五");
        b.idCardRow.input.setText("11010519491231002X");
        b.idValidityRow.startText.setText("2018-01-01");
        b.idValidityRow.endText.setText("2038-01-01");
        // The form is filled in full, with the agreement box ticked, before submitting.
        b.agreementCheckBox.setChecked(true);
        b.submitButton.performClick();
        LoginTest.await("verified", a::isFinishing);
        // Robolectric does not pass results between these activities by itself, so AuthActivity's
        // result intent is handed back by hand; the screen then fetches the user again, which the
        // next await waits for.
        shadowOf(m).receiveResult(toAuth.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());

        LoginTest.await("level after the refetch", () -> "初级实名".equals(mb.tvAuthLevel.getText().toString()));
        assertEquals("王五", AppLaunchHelper.getCurrentUserInfo().getName());
        assertEquals("11010519491231002X", AppLaunchHelper.getCurrentUserInfo().getUserCertInfo().getCid());
    }

    @Test
    public void addingACertificateOpensItsForm() {
        // The user is built straight from JSON with a ctype on both the user and the cert, with no
        // server call; the button label and the card type preset in the form follow from these
        // fields.
        UserInfo info = PreferenceStore.fromJson("{\"mobile\":\"13500135000\",\"authLevel\":\"3\",\"ctype\":\"810\","
                + "\"userCertInfo\":{\"name\":\"陈大文\",\"cid\":\"810000199001011234\",\"ctype\":\"810\"}}", UserInfo.class);
        AppLaunchHelper.saveUserInfo(info);
        MineInfoActivity m = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        MineInfoBinding mb = (MineInfoBinding) m.binding;
        assertEquals("添加港澳居民来往内地通行证", mb.btnAddCert.getText().toString());
        mb.btnAddCert.performClick();
        Intent toAuth = shadowOf(m).getNextStartedActivityForResult().intent;
        AuthActivity a = Robolectric.buildActivity(AuthActivity.class, toAuth).setup().get();
        // The form opened from the button is expected to start with that certificate type already
        // chosen.
        assertEquals("港澳居民来往内地通行证", ((ActivityAuthBinding) a.binding).cardTypeRow.valueText.getText().toString());
    }

    @Test
    public void legalLoginFromTheLoginScreenShowsItsWays() {
        LoginActivity login = LoginTest.startLogin().get();
        LoginTest.binding(login).extraLoginLayout.performClick();
        // The tap starts the legal-login screen through the application, so the intent is read
        // from the application shadow.
        Intent started = app().getNextStartedActivity();
        LegalLoginActivity legal = Robolectric.buildActivity(LegalLoginActivity.class, started).setup().get();
        LegalLoginBinding b = (LegalLoginBinding) legal.binding;
        assertEquals(View.VISIBLE, b.accountLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, b.institutionLoginLayout.getVisibility());
        // All three legal login ways must be visible at once.
        assertEquals(View.VISIBLE, b.licenseLoginLayout.getVisibility());
    }

    @Test
    public void theAgreementLinkOpensThePageThePrivacyReplyNamed() throws Exception {
        // The start screen is launched with a MAIN/LAUNCHER intent, as from the home screen, so it
        // shows the privacy dialog.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        LoginTest.await("privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by accepting the dialog before the login screen
        // is built.
        ShadowLooper.idleMainLooper();

        LoginActivity login = LoginTest.startLogin().get();
        TextView agreement = LoginTest.binding(login).tvAgreement;
        // The loop drains earlier started intents, so the next one read is the one started by the
        // link click.
        while (app().getNextStartedActivity() != null) {
            // the start page goes on to the guide meanwhile
        }
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent web = app().getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL is the agreement page on the local backend, passed in the WebActivity
        // URL extra.
        assertEquals("http://127.0.0.1:18080/pages/agreement.html", web.getStringExtra(WebActivity.EXTRA_URL));
    }
}
