/*
 * Exercises the legal-person login screens, the licence page's JS bridge, the refresh header and
 * the enterprise space under Robolectric, against the backend server started once for the class.
 * The helpers chain the steps: startLegalLogin opens the choice screen and sets its ways,
 * openAccountLogin and answerCaptcha drive account login, signInNatural seeds a natural-person
 * user and token, and pageSends plays a page's bridge messages into the client. Screens that wait
 * on network replies are checked through await, which runs the main looper until a condition
 * holds. Issued legal tokens are read back from LegalApi.LEGAL_TOKENS. The stored preferences and
 * LegalApi are reset before each test, so no login or token carries over.
 */
package com.talvaria.jingtong.ui.login.legal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.data.SystemConfigResponse;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.ui.mine.MineFragment;
import com.talvaria.jingtong.ui.mine.enterprise.EnterPriseMineActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.LegalApi;
import backend.LoginApi;
import bridge.BridgeWebViewClient;
import databinding.InstitutionRolesBinding;
import databinding.LegalAccountLoginBinding;
import databinding.LegalLoginBinding;
import melvinix.com.github.lzyzsd.jsbridge.BridgeWebView;
import sysconfig.SystemConfigManager;

/** Legal-person login: the choice of ways, account login, institution roles, the e-licence page, the enterprise space. */
@RunWith(RobolectricTestRunner.class)
public class LegalLoginTest {
    /**
     * The backend is started once for the whole class, and each test then reaches it through
     * BackendServer.baseUrl() and the stub maps.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void clear() {
        // Wiping the stored preferences drops any saved login, so institution login starts with
        // nobody signed in and needs the natural login first. LegalApi.reset() clears the issued
        // tokens, which the refusal test expects to be empty.
        PreferenceStore.editor.clear().commit();
        LegalApi.reset();
    }

    /**
     * Polls condition while running queued main-thread work, at most 200 rounds of 25 ms sleep, or
     * about 5 s of wall time, so background replies can be posted back. One last idle runs
     * whatever the final round posted before the assertion, which fails with the message what.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }

    static String http(String path) throws Exception {
        // path is appended to baseUrl without its leading slash, so "/stub/legal/captcha?key=k"
        // becomes baseUrl + "stub/legal/captcha?key=k". The whole body is read and decoded as
        // UTF-8, and an error status makes getInputStream throw and fail the test.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path.substring(1)).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    static Intent nextStarted() {
        // Takes and removes the next activity started through the application rather than through
        // a built activity; this is used where the start has no activity under test behind it.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The legal login as MainActivity's go_to_legal_login opens it, then asked again with the ways in "type". */
    static ActivityController<LegalLoginActivity> startLegalLogin(int type) {
        LoginNavigator.toLegalLogin();
        Intent started = nextStarted();
        assertEquals(LegalLoginActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, which can already record starts for a result.
        // Those are drained so that later getNextStartedActivityForResult calls see only the
        // starts caused by the test's own clicks.
        ActivityController<LegalLoginActivity> c = Robolectric.buildActivity(LegalLoginActivity.class, started).setup();
        // Robolectric also lists the plain start (request code -1) among the starts for a result.
        while (shadowOf(c.get()).peekNextStartedActivityForResult() != null) {
            shadowOf(c.get()).getNextStartedActivityForResult();
        }
        // The copy keeps the first intent's component and extras and adds type, a bit mask of ways
        // (1 account, 2 institution, 4 licence, as the tests' visibility checks show), which
        // reaches the running activity through onNewIntent.
        c.newIntent(new Intent(started).putExtra("type", type).putExtra("serviceCode", "legal_service"));
        return c;
    }

    static LegalLoginBinding binding(LegalLoginActivity a) {
        // The activity's binding field is typed more generally, so it is cast to the legal login
        // layout's binding.
        return (LegalLoginBinding) a.binding;
    }

    /** A natural person signed in (the institution roles are theirs). */
    static void signInNatural(String mobile) {
        // Registers the user straight in the stub's maps. For "13900000001" the key is
        // "mobile:13900000001", the userId is "u13900000001", and the token "tok13900000001" maps
        // back to that key. A LoginBean carrying only that access token is then stored through
        // AppLaunchHelper.
        JsonObject user = new JsonObject();
        user.addProperty("key", "mobile:" + mobile);
        user.addProperty("userId", "u" + mobile);
        user.addProperty("mobile", mobile);
        LoginApi.USERS.put("mobile:" + mobile, user);
        LoginApi.TOKENS.put("tok" + mobile, "mobile:" + mobile);
        LoginBean bean = new LoginBean();
        bean.setAccessToken("tok" + mobile);
        AppLaunchHelper.saveLoginBean(bean);
    }

    /** Account login from the choice screen: the account screen opens for 1001 and is started with that intent. */
    static ActivityController<LegalAccountLoginActivity> openAccountLogin(LegalLoginActivity a) {
        binding(a).accountLoginLayout.performClick();
        // getNextStartedActivityForResult removes the entry it returns, and the captured intent is
        // what the account activity is built with.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LegalAccountLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LegalAccountLoginActivity.class, intent).setup();
    }

    /** Fills the shown captcha dialog with code (null: the code the image shows) and confirms. */
    static void answerCaptcha(String code) throws Exception {
        // The dialog may only appear after queued work has run, so it is awaited rather than
        // expected at once.
        await("captcha dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.getWindow().getDecorView().findViewWithTag("captcha_input");
        // The captcha key sits in the tag on the input's parent view. With a null code, that key
        // is sent to the stub captcha endpoint, and the body it returns is typed in as the right
        // answer.
        String key = (String) ((View) input.getParent()).getTag();
        input.setText(code != null ? code : http("/stub/legal/captcha?key=" + key));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The page announces its queue, the view fetches it, the page hands it over (urlEncodedMessages). */
    static void pageSends(BridgeWebViewClient client, BridgeWebView web, String urlEncodedMessages) {
        // Order matters: the queue signal makes the view load its fetch script, and only the
        // return URL that follows carries the messages, URL-encoded as a JSON array, to their
        // handlers or callbacks.
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + urlEncodedMessages);
    }

    @Test
    public void typeChoosesTheWaysAndAccountLoginHandsBackTheTokenThenShowsTheLegalUser() throws Exception {
        // 0b101 is 1 | 4, so the account and licence ways are shown and institution (2) is gone.
        ActivityController<LegalLoginActivity> c = startLegalLogin(0b101);
        LegalLoginActivity a = c.get();
        assertEquals(View.VISIBLE, binding(a).accountLoginLayout.getVisibility());
        assertEquals(View.GONE, binding(a).institutionLoginLayout.getVisibility());
        assertEquals(View.VISIBLE, binding(a).licenseLoginLayout.getVisibility());

        ActivityController<LegalAccountLoginActivity> ac = openAccountLogin(a);
        LegalAccountLoginActivity account = ac.get();
        LegalAccountLoginBinding b = account.binding;
        b.accountInput.setText("legal001");
        b.passwordInput.setText("Pass@1234");
        b.showPasswordButton.performClick();
        // The show-password toggle is seen through the button's selected state.
        assertTrue("password shown", b.showPasswordButton.isSelected());
        b.submitButton.performClick();
        // A null code answers with the code the stub reports, so the login goes through.
        answerCaptcha(null);
        // The account screen finishes asynchronously, and its result carries the issued token
        // under legalToken. That token is looked up in the stub's issued tokens to check the
        // organisation.
        await("account login ends", account::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        String token = shadowOf(account).getResultIntent().getStringExtra("legalToken");
        assertEquals("京通示例科技有限公司", LegalApi.LEGAL_TOKENS.get(token).get("orgName").getAsString());

        // Handing the account result to the choice screen makes it finish with the same token and
        // then show a toast naming the organisation. The toast may need more looper work, hence
        // the await.
        shadowOf(a).receiveResult(new Intent(a, LegalAccountLoginActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("legalToken", token));
        assertTrue(a.isFinishing());
        assertEquals(token, shadowOf(a).getResultIntent().getStringExtra("legalToken"));
        await("legal user shown", () -> "已登录：京通示例科技有限公司".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountLoginRefusesEmptyFieldsAndAWrongCaptcha() throws Exception {
        LegalLoginActivity a = startLegalLogin(1).get();
        LegalAccountLoginActivity account = openAccountLogin(a).get();
        LegalAccountLoginBinding b = account.binding;
        // Each missing field is refused with its own toast before any captcha is shown, and the
        // account is checked before the password.
        b.submitButton.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        b.accountInput.setText("legal001");
        b.submitButton.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        b.passwordInput.setText("Pass@1234");
        b.submitButton.performClick();
        // The stub refuses "0000", so the screen stays open and no legal token is issued.
        answerCaptcha("0000");
        await("wrong captcha refused", () -> "图形验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());
        assertTrue(LegalApi.LEGAL_TOKENS.isEmpty());
    }

    @Test
    public void institutionRoleChosenInTimeGivesTheInstitutionToken() throws Exception {
        LegalLoginActivity a = startLegalLogin(2).get();
        // With the preferences cleared nobody is signed in, so the click starts the natural login
        // for a result instead of the roles screen.
        binding(a).institutionLoginLayout.performClick();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("no natural person yet: the natural login first",
                LoginActivity.class.getName(), login.getComponent().getClassName());

        signInNatural("13900000001");
        // Returning OK from the natural login makes the choice screen open the roles screen later.
        // peek does not consume the entry, so the line after the await can still take it.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, new Intent());
        BooleanSupplier rolesOpened = () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
            return r != null && r.intent.getComponent().getClassName().equals(InstitutionRolesActivity.class.getName());
        };
        await("roles screen opened after the login", rolesOpened);
        Intent rolesIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        InstitutionRolesActivity roles = Robolectric.buildActivity(InstitutionRolesActivity.class, rolesIntent).setup().get();
        InstitutionRolesBinding rb = roles.binding;
        // The stub returns two roles for this user, one row each in roleContainer.
        assertEquals(2, rb.roleContainer.getChildCount());
        assertTrue(rb.tipText.getText().toString().contains("5分钟"));

        View second = rb.roleContainer.getChildAt(1);
        // Checking the second row unchecks the first, so only one role is chosen at a time.
        second.findViewById(com.talvaria.jingtong.R.id.cbSelect).performClick();
        assertFalse(((CheckBox) rb.roleContainer.getChildAt(0).findViewById(com.talvaria.jingtong.R.id.cbSelect)).isChecked());
        // Confirming with the second role yields a token for that role's organisation.
        rb.confirmButton.performClick();
        await("institution login ends", roles::isFinishing);
        String token = shadowOf(roles).getResultIntent().getStringExtra("legalToken");
        assertEquals("北京示例贸易有限公司", LegalApi.LEGAL_TOKENS.get(token).get("orgName").getAsString());
    }

    @Test
    public void roleCountdownTimeoutAsksToAuthenticateAgain() throws Exception {
        signInNatural("13900000002");
        // The roles screen is built straight from an InstitutionBean with an empty role list and a
        // countdown of 2. Nothing can be chosen, and 3 s of idle looper time outlasts the
        // countdown.
        com.talvaria.jingtong.ui.login.bean.InstitutionBean bean = new com.talvaria.jingtong.ui.login.bean.InstitutionBean();
        bean.setCountdown(2);
        bean.setInstitutionRoleList(new ArrayList<>());
        Intent intent = new Intent().putExtra("data", bean).putExtra("serviceCode", "legal_service");
        InstitutionRolesActivity roles = Robolectric.buildActivity(InstitutionRolesActivity.class, intent).setup().get();
        assertEquals("no role: nothing chosen", null, roles.selectedRole);

        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // This dialog is the androidx AlertDialog, unlike the android.app one the captcha uses;
        // its message asks to authenticate again.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("超出登录时间，请重新认证",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Its positive button starts the natural login for a result from the roles screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(roles).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // After authenticating again the roles come back with a new countdown.
        shadowOf(roles).receiveResult(login, Activity.RESULT_OK, new Intent());
        // Once the reload is back, the stub's two roles for the signed-in user fill the container
        // again.
        await("roles again", () -> roles.binding.roleContainer.getChildCount() == 2);
    }

    @Test
    public void licencePageTakesTheEblCodesAnswersTheBridgeAndLogsIn() throws Exception {
        // The EBL_CODE config holds sysCode and authCode as a JSON string, and both end up in the
        // query of the URL the page loads.
        SystemConfigManager.save(Collections.singletonMap("EBL_CODE",
                new SystemConfigResponse("{\"sysCode\":\"JT_EBL\",\"authCode\":\"AUTH123\"}", "1")));
        LegalLoginActivity a = startLegalLogin(4).get();
        binding(a).licenseLoginLayout.performClick();
        // The launch follows asynchronous work, so the test waits for it. launched keeps the
        // request code that the result uses at the end.
        await("licence page asked for", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult launched = shadowOf(a).getNextStartedActivityForResult();
        Intent pageIntent = launched.intent;
        // qrInfo is the id that the getInitParams answer carries and the eblLogin message echoes
        // back.
        String qrid = pageIntent.getStringExtra("qrInfo");
        assertNotNull(qrid);

        ActivityController<LegalEblActivity> pc = Robolectric.buildActivity(LegalEblActivity.class, pageIntent).setup();
        LegalEblActivity page = pc.get();
        BridgeWebView web = page.webView;
        android.webkit.WebView system = web.getSystemView();
        assertTrue(shadowOf(system).getLastLoadedUrl().endsWith("?authcode=AUTH123&syscode=JT_EBL&sign="));

        // The client is the one installed on the bridge view. No page script runs, so the test
        // calls it as the web view would.
        BridgeWebViewClient client = (BridgeWebViewClient) web.c.client;
        client.onPageFinished(web, shadowOf(system).getLastLoadedUrl());
        // The page asks for its start parameters: queue signal, fetch, handler, answer.
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        // The queue signal is answered by loading the fetch script.
        assertEquals(BridgeWebViewClient.JS_FETCH_QUEUE, shadowOf(system).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(
                "[{\"handlerName\":\"getInitParams\",\"callbackId\":\"cb_1\"}]", "UTF-8"));
        // The return URL resolves and removes the fetch's callback, leaving callbacks empty. The
        // handler's answer is loaded as a javascript: URL naming cb_1 and carrying the auth code
        // and the qrid.
        assertTrue("the fetch is answered once", web.callbacks.isEmpty());
        String answer = shadowOf(system).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer, answer.contains("cb_1") && answer.contains("AUTH123") && answer.contains(qrid));

        // The WeChat result comes back through the callback the entry activity answers.
        page.bridgeHelper.wxCallback.onResult("{\"success\":true,\"errorCode\":\"0\",\"result\":\"ok\"}");
        // The callback starts the licence page again through the application, and delivering that
        // intent with newIntent sets loginSuccess.
        Intent back = nextStarted();
        assertEquals(LegalEblActivity.class.getName(), back.getComponent().getClassName());
        pc.newIntent(back);
        assertTrue(page.loginSuccess);

        // The eblLogin message repeats the page's qrid together with a uniscid.
        pageSends(client, web, URLEncoder.encode(
                "[{\"handlerName\":\"eblLogin\",\"callbackId\":\"cb_2\",\"data\":{\"qrid\":\"" + qrid
                        + "\",\"uniscid\":\"91110105MA02TEST2Y\"}}]", "UTF-8"));
        await("licence login ends the page", page::isFinishing);
        // The stub ties that uniscid to the organisation checked here.
        String token = shadowOf(page).getResultIntent().getStringExtra("legalToken");
        assertEquals("北京示例贸易有限公司", LegalApi.LEGAL_TOKENS.get(token).get("orgName").getAsString());

        // The launcher's result comes back under the request code it launched with.
        a.onActivityResult(launched.requestCode, Activity.RESULT_OK, new Intent().putExtra("legalToken", token));
        // The direct call above delivers the result with launched's request code, so the choice
        // screen finishes with the licence token.
        assertTrue("the licence token ends the legal login", a.isFinishing());
        assertEquals(token, shadowOf(a).getResultIntent().getStringExtra("legalToken"));
    }

    @Test
    public void nativeMessagesWaitForThePageAndTheirAnswersReachTheCallback() throws Exception {
        // The page is built with an empty intent, since the bridge alone needs no licence data.
        LegalEblActivity page = Robolectric.buildActivity(LegalEblActivity.class, new Intent()).setup().get();
        BridgeWebView web = page.webView;
        String[] answer = new String[1];
        // The message is sent before the page has finished, so it waits until onPageFinished
        // flushes it as a javascript: URL.
        web.sendMessage("showResult", "hello", data -> answer[0] = data);
        BridgeWebViewClient client = (BridgeWebViewClient) web.c.client;
        client.onPageFinished(web, "about:blank");
        String sent = shadowOf(web.getSystemView()).getLastLoadedUrl();
        assertTrue(sent, sent.contains("showResult") && sent.contains("JAVA_CB_1_"));
        // The message JSON is escaped inside that URL, so the callback id runs from "JAVA_CB_1_"
        // up to the next backslash-quote. In a URL containing JAVA_CB_1_x\" the id is JAVA_CB_1_x.
        String callbackId = sent.substring(sent.indexOf("JAVA_CB_1_"), sent.indexOf("\\\"", sent.indexOf("JAVA_CB_1_")));
        // A response whose responseId matches runs the Java callback with responseData and removes
        // it from callbacks.
        pageSends(client, web, URLEncoder.encode(
                "[{\"responseId\":\"" + callbackId + "\",\"responseData\":\"got it\"}]", "UTF-8"));
        assertEquals("got it", answer[0]);
        assertTrue(web.callbacks.isEmpty());
    }

    @Test
    public void classicsHeaderFollowsTheRefreshStates() {
        // The host activity is only built, not set up. It serves as the context, and its class
        // name forms the last-update key.
        Activity host = Robolectric.buildActivity(EnterPriseMineActivity.class).get();
        com.talvaria.jingtong.web.view.ClassicsHeader header = new com.talvaria.jingtong.web.view.ClassicsHeader(host, null);
        android.widget.TextView title = header.findViewById(com.scwang.smart.refresh.header.classics.R.id.srl_classics_title);
        // Each state change sets the title: pullDownText at first, releaseText on
        // ReleaseToRefresh, refreshingText on Refreshing, and failedText when onFinish reports
        // false.
        assertEquals(header.pullDownText, title.getText().toString());
        header.onStateChanged(null, com.scwang.smart.refresh.layout.constant.RefreshState.PullDownToRefresh,
                com.scwang.smart.refresh.layout.constant.RefreshState.ReleaseToRefresh);
        assertEquals(header.releaseText, title.getText().toString());
        header.onStateChanged(null, com.scwang.smart.refresh.layout.constant.RefreshState.ReleaseToRefresh,
                com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing);
        assertEquals(header.refreshingText, title.getText().toString());
        header.onFinish(null, false);
        assertEquals(header.failedText, title.getText().toString());
        // The key ends with the host's class name, so each hosting activity keeps its own
        // last-update time.
        assertEquals("LAST_UPDATE_TIME" + EnterPriseMineActivity.class.getName(), header.lastUpdateKey);
    }

    @Test
    public void enterpriseSpaceHostsTheMinePageAsEnterprise() throws Exception {
        EnterPriseMineActivity a = Robolectric.buildActivity(EnterPriseMineActivity.class).setup().get();
        assertEquals("企业空间", a.titleView.getText().toString());
        // The first hosted fragment is the mine page in enterprise mode, pageType 1, and its view
        // model asks for page code mine_enterprise.
        MineFragment mine = (MineFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, mine.pageType);
        minepage.MineViewModel vm = (minepage.MineViewModel) mine.viewModel;
        assertEquals("mine_enterprise", vm.getPageCode());
        // The backend's floors for the enterprise page code arrive.
        await("enterprise floors", () -> vm.pageLiveData.getValue() != null);
        // The first floor the backend returns for that page code is checked by its id.
        assertEquals("mine_enterprise_promo", vm.pageLiveData.getValue().get(0).floorId);
    }
}
