/*
 * Walks identity verification through the auth screens under Robolectric in the zh-rCN locale.
 * Network calls go to BackendServer, and SMS codes are read from its outbox. setUp resets the
 * preferences and the liveness SDK's static state, then saves a level 1 user with a name and
 * mobile that later screens read. The face step runs FaceVerifyActivity, then LoadingActivity,
 * then the detection activity. Robolectric only records started intents, so each activity is built
 * by hand from the intent the previous one started. The tests cover AuthActivity's form rules and
 * card types, passport OCR, bank card and SMS steps, the switch-card face comparison,
 * SupplyInfoActivity and RecordService.
 */
package com.talvaria.jingtong.ui.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvemex.csg.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.evvemex.csg.lv5.sdk.loading.LoadingActivity;
import com.megvii.lv5.SdkGuard;
import com.megvii.lv5.SdkSession;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.auth.bean.AuthParams;
import com.talvaria.jingtong.ui.auth.bean.IDCardTypeEntity;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.login.natural.SwitchCardLoginActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import bindings.ActivityAuthBinding;
import bindings.ActivityAuthOtherBinding;
import bindings.ActivitySupplyInfoBinding;
import bankform.BankCardFormBinding;

/** Identity verification through the app's screens, the face step over the liveness SDK, and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AuthFlowTest {
    /**
     * The mobile of the saved user, also typed into the bank and supply forms and used to look up
     * SMS codes in the outbox.
     */
    private static final String MOBILE = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendServer.start();
        // The store is cleared before the user is saved, so values from an earlier test do not
        // carry over.
        PreferenceStore.editor.clear().commit();
        // The SDK's static detecting flag and session are reset, so each test's liveness run
        // starts from the same state.
        SdkGuard.detecting = false;
        SdkSession.getInstance().reset();
        UserInfo user = new UserInfo();
        user.setName("张三");
        user.setMobile(MOBILE);
        // Level 1 is where each test starts; the face path ends at level 3 and the upgrade without
        // a face at level 2.
        user.setAuthLevel("1");
        AppLaunchHelper.saveUserInfo(user);
    }

    /** A mainland ID number born on the given date, with its check digit. */
    public static String idNumber(int year, int month, int day) {
        // Seventeen digits: a fixed six-digit prefix, the birth date as yyyyMMdd with zero
        // padding, and a fixed 123. Locale.ROOT keeps the digits ASCII.
        String first = String.format(Locale.ROOT, "110105%04d%02d%02d123", year, month, day);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first.charAt(i) - '0') * w[i];
        // Each digit times its weight is summed, and the sum mod 11 indexes the check character.
        // For 1990-03-07 the digits 11010519900307123 sum to 190, 190 mod 11 is 3, and index 3 is
        // 9, giving 110105199003071239.
        return first + "10X98765432".charAt(sum % 11);
    }

    /**
     * Polls for up to 20 seconds, advancing the main looper clock by 50 ms each round so delayed
     * posts run. It then idles once more and asserts, so a timeout fails with the given message
     * rather than inside the loop.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Reads the backend's outbox for the mobile. The body is used as the SMS code typed into the
     * forms below.
     */
    static String inbox(String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + "stub/sms/outbox?mobile=" + mobile).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Drives the liveness SDK that `from` started (loading page, then detection) and returns once it has ended. */
    public static void runLiveness(Activity from) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        final Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 20000;
        // The assignment inside the condition keeps the last polled intent. Any other started
        // activity is consumed and skipped until a LoadingActivity intent appears or 20 seconds
        // pass.
        while (!isLoading(next[0] = shadow.getNextStartedActivity()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The failure message shows the latest toast, the SDK's detecting flag and the camera
        // permission, to tell why no loading page started.
        assertNotNull("loading page; toast " + ShadowToast.getTextOfLatestToast() + ", detecting " + SdkGuard.detecting
                + ", camera " + from.checkSelfPermission(Manifest.permission.CAMERA), next[0]);
        assertEquals(LoadingActivity.class.getName(), next[0].getComponent().getClassName());
        // The loading activity is built from the recorded intent, then polled for the next intent
        // it starts, which is the detection activity.
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, next[0]).setup();
        end = System.currentTimeMillis() + 20000;
        while ((next[0] = shadowOf(loading.get()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull("detection page; toast " + ShadowToast.getTextOfLatestToast() + ", sdk log "
                + com.megvii.lv5.sdk.manager.MegLivePrivateManager.getInstance().getSDKLog(), next[0]);
        loading.pause().stop().destroy();
        ActivityController<ActionFlashLivenessActivity> page = Robolectric.buildActivity(ActionFlashLivenessActivity.class, next[0]).setup();
        // The detection activity finishing marks the end of the SDK run.
        await("detection done", () -> page.get().isFinishing());
    }

    private static boolean isLoading(Intent intent) {
        // A null intent means nothing has started yet and keeps the first poll going.
        return intent != null && LoadingActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The face verification screen started for 1000 by `from`, run to its end; its result intent. */
    public static Intent faceStep(Activity from) throws InterruptedException {
        // Takes the next start for result, which must be FaceVerifyActivity with request code
        // 1000, and runs it through liveness. Its OK result is handed to the caller through
        // receiveResult, so the caller's onActivityResult runs with the face data.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(1000, forResult.requestCode);
        assertEquals(FaceVerifyActivity.class.getName(), forResult.intent.getComponent().getClassName());
        FaceVerifyActivity face = Robolectric.buildActivity(FaceVerifyActivity.class, forResult.intent).setup().get();
        runLiveness(face);
        await("face screen closes", face::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        Intent data = shadowOf(face).getResultIntent();
        shadowOf(from).receiveResult(forResult.intent, Activity.RESULT_OK, data);
        return data;
    }

    static <T extends AuthActivity> ActivityController<T> start(Class<T> type, Intent extras) {
        // The caller's extras are copied onto an intent aimed at the given class. setup takes the
        // activity through to resumed and visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static ActivityAuthBinding b(AuthActivity a) {
        // The binding field is cast to the form binding. This works for AuthActivity and its
        // subclasses, such as BankCardAuthActivity below.
        return (ActivityAuthBinding) a.binding;
    }

    @Test
    public void mainlandIdCardWithFaceVerificationIsSavedAndHandedBack() throws Exception {
        // "other method" of "please confirm you are ..." opens the form as type 1 (face verification)
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 1)).get();
        ActivityAuthBinding b = b(a);
        // Type 1 shows the face-recognition button text and hides the ID validity row, which type
        // 2 shows.
        assertEquals("开始人脸识别", b.submitButton.getText().toString());
        assertEquals(View.GONE, b.idValidityRow.container.getVisibility());
        b.nameRow.input.setText("李四");
        b.idCardRow.input.setText(idNumber(1990, 3, 7));
        b.agreementCheckBox.setChecked(true);
        b.submitButton.performClick();

        // Submitting first opens a confirmation dialog; its confirm button closes it and starts
        // the face screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.auth_tv_dialog_confirm).performClick();
        assertFalse(prompt.isShowing());
        // The face result carries faceData, JSON whose result field is pass.
        byte[] faceData = faceStep(a).getByteArrayExtra("faceData");
        assertEquals("pass", new JSONObject(new String(faceData, StandardCharsets.UTF_8)).getString("result"));

        // After the face step the form finishes by itself once the backend answers. The saved user
        // then has level 3 and the typed ID number.
        await("verified", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AuthParams params = shadowOf(a).getResultIntent().getParcelableExtra("authParams");
        assertEquals("李四", params.name);
        assertEquals(CertType.MAINLAND_ID_CARD.getCode(), params.certType);
        UserInfo saved = AppLaunchHelper.getCurrentUserInfo();
        assertEquals("3", saved.getAuthLevel());
        assertEquals(idNumber(1990, 3, 7), saved.getUserCertInfo().getCid());
    }

    @Test
    public void anIdHolderAgedFourteenGetsTheUnderAgeDialogAndGoesOnAsTheGuardians() throws Exception {
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 1)).get();
        ActivityAuthBinding b = b(a);
        // Both birth years are taken from the current year. A January 1 birthday has always passed
        // by today, so the ages come out as exactly 14 and 15.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        b.nameRow.input.setText("李小");
        b.idCardRow.input.setText(idNumber(year - 14, 1, 1));
        b.agreementCheckBox.setChecked(true);
        b.submitButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting the under-age dialog sets sourceCode to 1 and goes on to the face prompt, a
        // new dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", a.sourceCode);
        assertTrue("face prompt next", ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // fifteen passes straight to the face prompt
        ShadowDialog.reset();
        // lastActionTime is zeroed before each repeated submit in this class so the click counts
        // as a new action. sourceCode is set back to 0 to show that age 15 leaves it untouched.
        a.lastActionTime = 0;
        a.sourceCode = "0";
        b.idCardRow.input.setText(idNumber(year - 15, 1, 1));
        b.submitButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("0", a.sourceCode);
    }

    @Test
    public void theFormRefusesMissingOrMalformedFieldsWithTheAppsMessage() {
        // Type 2 is the real-name form without a face step: its button text differs, and the ID
        // validity row is shown and required.
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 2)).get();
        ActivityAuthBinding b = b(a);
        assertEquals("实名认证", b.submitButton.getText().toString());
        assertEquals(View.VISIBLE, b.idValidityRow.container.getVisibility());
        String id = idNumber(1988, 12, 1);
        b.idCardRow.input.setText(id);
        // The checks fire in a fixed order: agreement, name, ID check digit, then validity dates.
        // Each click stops at the first failure and shows it as a toast.
        b.submitButton.performClick();
        assertEquals("请阅读并同意《用户服务协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        b.agreementCheckBox.setChecked(true);
        a.lastActionTime = 0;
        b.submitButton.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        b.nameRow.input.setText("王五");
        // The last character becomes 1, or 2 if it was 1, so it always differs from the computed
        // check character.
        b.idCardRow.input.setText(id.substring(0, 17) + (id.charAt(17) == '1' ? '2' : '1'));
        a.lastActionTime = 0;
        b.submitButton.performClick();
        assertEquals("check digit", "请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        b.idCardRow.input.setText(id);
        a.lastActionTime = 0;
        b.submitButton.performClick();
        assertEquals("请选择证件有效期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingTheCardTypeShowsThatTypesFieldsAndKeepsWhatWasTyped() {
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 1)).get();
        ActivityAuthBinding b = b(a);
        b.nameRow.input.setText("赵六");
        // Picker position 1 selects the type shown in the value row. That type shows the expiry
        // and nationality rows and turns the extra-info switch on with the sex row. It also hides
        // the pass number row and starts with an empty name.
        b.cardTypeRow.row.performClick();
        IDCardTypePicker picker = (IDCardTypePicker) ShadowDialog.getLatestDialog();
        picker.getWheelLayout().getWheelView().setCurrentPosition(1);
        picker.okView.performClick();
        assertEquals("港澳居民来往内地通行证", b.cardTypeRow.valueText.getText().toString());
        assertEquals(View.VISIBLE, b.expiryRow.row.getVisibility());
        assertEquals(View.VISIBLE, b.nationalityRow.row.getVisibility());
        assertTrue(b.extraInfoSwitch.switchButton.isChecked());
        assertEquals(View.VISIBLE, b.sexRow.row.getVisibility());
        assertEquals(View.GONE, b.passNumRow.row.getVisibility());
        assertEquals("", b.nameRow.input.getOriginalText());
        // Turning the switch off hides the sex row once the main looper has run.
        b.extraInfoSwitch.switchButton.toggle();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, b.sexRow.row.getVisibility());

        IDCardTypeEntity passport = new IDCardTypeEntity();
        passport.setId("8");
        passport.setName("International passport");
        // Id 8 sets isBankCard, shows the passport form in place of the name row and changes the
        // button text to Submit.
        a.switchCardType(passport);
        assertTrue(a.isBankCard);
        assertEquals(View.VISIBLE, b.passportForm.form.getVisibility());
        assertEquals(View.GONE, b.nameRow.row.getVisibility());
        assertEquals("Submit", b.submitButton.getText().toString());

        IDCardTypeEntity mainland = new IDCardTypeEntity();
        mainland.setId("1");
        mainland.setName("中华人民共和国居民身份证");
        a.switchCardType(mainland);
        // Switching back to id 1 brings back the name typed under that type, although the other
        // type had started empty.
        assertEquals("the mainland input comes back", "赵六", b.nameRow.input.getOriginalText());
        assertEquals(View.GONE, b.passportForm.form.getVisibility());
    }

    @Test
    public void upgradeFromPersonalInfoVerifiesTheRealNameWithoutAFace() throws Exception {
        // personal info's "upgrade" opens type 2 for result 1000
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 2)).get();
        ActivityAuthBinding b = b(a);
        b.nameRow.input.setText("王五");
        b.idCardRow.input.setText(idNumber(1988, 12, 1));
        b.idValidityRow.startText.setText("2018-01-01");
        b.idValidityRow.endText.setText("2038-01-01");
        b.agreementCheckBox.setChecked(true);
        b.submitButton.performClick();
        // Type 2 starts no activity on submit; the upgrade ends with the user at level 2.
        assertNull("no face step", shadowOf(a).getNextStartedActivity());
        await("verified", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("2", AppLaunchHelper.getCurrentUserInfo().getAuthLevel());
    }

    @Test
    public void passportPhotoResultIsReadByOcrIntoThePassportForm() throws Exception {
        // idType 8 opens directly on the passport form.
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 1).putExtra("idType", 8)).get();
        ActivityAuthBinding b = b(a);
        assertEquals(View.VISIBLE, b.passportForm.form.getVisibility());
        // The temp file holds two lines of passport machine-readable text rather than an image.
        // The OCR reads the number, names, sex and dates from it, the two-digit years 80 and 30
        // coming out as 1980 and 2030.
        File photo = File.createTempFile("passport", ".jpg");
        Files.write(photo.toPath(), ("P<GBRSMITH<<JOHN<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n"
                + "1234567897GBR8001014M3001012<<<<<<<<<<<<<<02").getBytes(StandardCharsets.US_ASCII));
        b.passportForm.photoButton.performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(a).getNextStartedActivityForResult();
        // The photo button asks for a picture with request 601; the result gives the file path and
        // a result_data_type of 2.
        assertEquals(601, toCamera.requestCode);
        shadowOf(a).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent().putExtra("intent_path", photo.getPath())
                .putExtra("result_data_type", 2));
        await("filled", () -> "123456789".equals(b.passportForm.passportNumberInput.getText().toString()));
        assertEquals("SMITH", b.passportForm.surnameInput.getText().toString());
        assertEquals("JOHN", b.passportForm.givenNameInput.getText().toString());
        assertEquals("the default nationality stays", "中国", b.passportForm.nationalityValue.getText().toString());
        assertEquals("Male", b.passportForm.sexValue.getText().toString());
        assertEquals("1980-01-01", b.passportForm.birthValue.getText().toString());
        assertEquals("2030-01-01", b.passportForm.expiryValue.getText().toString());

        File blank = File.createTempFile("blank", ".jpg");
        b.passportForm.passportNumberInput.setText("");
        // Calling onActivityResult directly with an empty file gives a refusal toast, and the
        // cleared number stays empty.
        a.onActivityResult(601, Activity.RESULT_OK, new Intent().putExtra("intent_path", blank.getPath()));
        await("refused", () -> "未识别到护照信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", b.passportForm.passportNumberInput.getText().toString());
    }

    @Test
    public void bankCardVerificationHandsItsStatusBackThroughResult602() throws Exception {
        AuthActivity a = start(AuthActivity.class, new Intent().putExtra("type", 2)).get();
        ActivityAuthBinding b = b(a);
        b.nameRow.input.setText("王五");
        b.idCardRow.input.setText(idNumber(1988, 12, 1));
        b.idValidityRow.startText.setText("2018-01-01");
        b.idValidityRow.endText.setText("2038-01-01");
        b.agreementCheckBox.setChecked(true);
        b.otherMethodsText.performClick();
        ShadowActivity.IntentForResult forBank = shadowOf(a).getNextStartedActivityForResult();
        // The other-methods link opens the bank card screen for result 602.
        assertEquals(602, forBank.requestCode);

        BankCardAuthActivity bank = Robolectric.buildActivity(BankCardAuthActivity.class, forBank.intent).setup().get();
        ActivityAuthBinding bb = b(bank);
        // The bank card form's binding is reached through the field named third.
        BankCardFormBinding form = (BankCardFormBinding) bb.bankCardForm.third;
        assertEquals("银联身份认证", bb.tipText.getText().toString());
        assertEquals(View.GONE, bb.nameRow.row.getVisibility());
        form.phoneInput.setText(MOBILE);
        form.getCodeButton.performClick();
        // A disabled send button shows that the code request was made.
        await("code sent", () -> !form.getCodeButton.isEnabled());
        form.cardNumberInput.setText("6222020200112233445");
        // The code chosen can never match the one in the outbox: 111111 if the outbox holds
        // 000000, else 000000.
        form.codeInput.setText("000000".equals(inbox(MOBILE)) ? "111111" : "000000");
        bb.submitButton.performClick();
        await("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bank.isFinishing());
        // The test re-enables the button itself so a second code can be requested at once.
        form.getCodeButton.setEnabled(true);
        form.getCodeButton.performClick();
        await("code sent again", () -> !form.getCodeButton.isEnabled());
        form.codeInput.setText(inbox(MOBILE));
        bank.lastActionTime = 0;
        bb.submitButton.performClick();
        await("bank verified", bank::isFinishing);
        Intent status = shadowOf(bank).getResultIntent();
        assertEquals("success", status.getStringExtra("bankAuthStatus"));

        // Handing the bank status back with OK finishes the first form with OK at once, with no
        // wait.
        shadowOf(a).receiveResult(forBank.intent, Activity.RESULT_OK, status);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void confirmItIsYouFromTheSwitchCardScreenComparesTheFace() throws Exception {
        // Two different mobiles are passed; the face bind button opens the confirm screen for
        // request 1000.
        SwitchCardLoginActivity switchCard = Robolectric.buildActivity(SwitchCardLoginActivity.class,
                new Intent().putExtra("currentUserMobile", MOBILE).putExtra("certUserMobile", "13900139000")).setup().get();
        ((v1.SwitchCardLoginBinding) switchCard.binding).btnFaceBind.performClick();
        ShadowActivity.IntentForResult toOther = shadowOf(switchCard).getNextStartedActivityForResult();
        assertEquals(1000, toOther.requestCode);

        AuthOtherActivity other = Robolectric.buildActivity(AuthOtherActivity.class, toOther.intent).setup().get();
        ActivityAuthOtherBinding b = (ActivityAuthOtherBinding) other.binding;
        // The greeting uses the name of the user saved in setUp.
        assertEquals("请确保为 张三 本人操作", b.tvConfirmTip.getText().toString());
        b.cbAgreement.setChecked(false);
        b.btnConfirm.performClick();
        assertEquals("请阅读并同意《用户服务协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());
        b.cbAgreement.setChecked(true);
        // Camera permission is granted before the confirm click that starts liveness.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        b.btnConfirm.performClick();
        runLiveness(other);
        await("face compared", other::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        // The returned faceData holds the same bytes the screen kept in rawData.
        assertArrayEquals(other.rawData, shadowOf(other).getResultIntent().getByteArrayExtra("faceData"));
    }

    @Test
    public void supplyInfoAddsTheIdNumberAndMobileWithTheirSmsCode() throws Exception {
        SupplyInfoActivity a = Robolectric.buildActivity(SupplyInfoActivity.class,
                new Intent().putExtra("loginId", "L1").putExtra("bizSeq", "B1")).setup().get();
        ActivitySupplyInfoBinding b = (ActivitySupplyInfoBinding) a.binding;
        b.idCardLayout.eyeEditText.setText(idNumber(1990, 3, 7));
        // A seven-digit mobile is refused with a toast before any code is sent.
        b.phoneLayout.eyeEditText.setText("1380013");
        b.sendCodeText.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        b.phoneLayout.eyeEditText.setText(MOBILE);
        b.sendCodeText.performClick();
        await("code sent", () -> !b.sendCodeText.isEnabled());
        // Submitting with no code is refused. The outbox code then completes it, and loginId comes
        // back in the result.
        b.submitButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        b.secondEdit.setText(inbox(MOBILE));
        b.submitButton.performClick();
        await("supplied", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("L1", shadowOf(a).getResultIntent().getStringExtra("loginId"));
    }

    @Test
    public void recordServiceRunsInTheForegroundWhileBound() {
        List<Integer> projectionCalls = new ArrayList<>();
        Bundle grant = new Bundle();
        // The projection extra is a Binder whose onTransact records each transaction code and
        // reports success, so calls made on the projection can be counted.
        grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                projectionCalls.add(code);
                return true;
            }
        });
        // The service gets RESULT_OK and a data intent carrying that binder; onBind then exposes a
        // non-null mediaProjection.
        Intent intent = new Intent(app, RecordService.class).putExtra("code", Activity.RESULT_OK).putExtra("data", new Intent().putExtras(grant));
        ServiceController<RecordService> controller = Robolectric.buildService(RecordService.class, intent).create();
        RecordService service = controller.get();
        assertNotNull(((RecordBinder) service.onBind(intent)).mediaProjection);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The service runs in the foreground under notification id 110 from creation.
        assertEquals(110, shadowOf(service).getLastForegroundNotificationId());
        // The capture is stopped with the service.
        int started = projectionCalls.size();
        controller.destroy();
        // Exactly one transaction reaches the binder during destroy; calls made before it are
        // counted in started and left out.
        assertEquals(started + 1, projectionCalls.size());
    }
}
