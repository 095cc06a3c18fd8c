/*
 * Helpers and listeners behind the identity verification screen, all working on state held by
 * AuthActivity: its binding, view model, params, face data, source code and last submit time. A
 * submit passes SubmitClickListener's one-second guard to AuthActivity.submit. After the age
 * check, AuthCallback or BankAuthAgeCallback validates the form and moves on, and the result
 * observers hand each verification's answer to AuthResults.finishVerified, which saves the
 * identity and closes the screen with a result. The pickers write the chosen value into a row's
 * text and, for dates and countries, its tag; the other listeners mask, clear, uppercase or fill
 * the same form.
 */
package com.talvaria.jingtong.ui.auth;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.suke.widget.SwitchButton;
import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.auth.bean.AuthParams;
import com.talvaria.jingtong.ui.auth.bean.ChineseSexEntity;
import com.talvaria.jingtong.ui.auth.bean.IDCardTypeEntity;
import com.talvaria.jingtong.ui.auth.bean.OcrResponse;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.web.WebActivity;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import bankform.BankCardFormBinding;
import bindings.ActivityAuthBinding;
import country.Country;
import picker.DateEntity;
import region.CountryRepository;
import toast.ToastUtils;

/** What the identity screen does once a verification has passed: the result saved and handed back. */
final class AuthResults {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private AuthResults() {
    }

    /** The form's params, checked; the message of the first bad field is shown and null returned. */
    static AuthParams checkedParams(AuthActivity activity) {
        // Message language follows activity.isBankCard: true picks English, false the Chinese
        // text.
        ActivityAuthBinding b = (ActivityAuthBinding) activity.binding;
        boolean english = activity.isBankCard;
        // The agreement is only required while its layout is visible; a hidden one never blocks.
        if (b.agreementLayout.getVisibility() == View.VISIBLE && !b.agreementCheckBox.isChecked()) {
            ToastUtils.show(english ? "Please read and agree to the User Agreement and Privacy Policy"
                    : "请阅读并同意《用户服务协议》及《隐私政策》");
            return null;
        }
        // Built with the last argument false; AuthCallback's mode-2 branch is the one call in this
        // file that passes true.
        AuthParams params = activity.buildAuthParams(null, activity.sourceCode, false);
        // A null build returns with no toast from this method.
        if (params == null) return null;
        // The view model's check gets true for auth modes 2 and 3 and false otherwise; a non-null
        // answer is the message shown.
        String error = ((AuthViewModel) activity.viewModel).checkParams(params, activity.authMode == 2 || activity.authMode == 3);
        if (error != null) {
            ToastUtils.show(error);
            return null;
        }
        return params;
    }

    /** Opens the face verification screen; its faceData comes back to onActivityResult (1000). */
    static void startFaceVerify(AuthActivity activity) {
        Intent intent = new Intent(activity, FaceVerifyActivity.class);
        // The English flag follows isBankCard, like the form's messages.
        intent.putExtra(FaceVerifyActivity.EXTRA_ENGLISH, activity.isBankCard);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Keeps the verified identity: the login it gave (when it carries a token) and the user's
     * certificate and level; then hands the params (and the face that passed) back to the caller
     * and closes.
     */
    static void finishVerified(AuthActivity activity, Object result, boolean withFace) {
        // Only a LoginBean with a non-empty access token replaces the saved login; any other
        // result saves nothing here.
        if (result instanceof LoginBean && !TextUtils.isEmpty(((LoginBean) result).getAccessToken())) {
            AppLaunchHelper.saveLoginBean((LoginBean) result);
        }
        // In bank auth mode the params kept on the activity are used, not a rebuild from the form.
        AuthParams params = activity.isBankAuthMode() ? activity.authParams
                : activity.buildAuthParams(null, activity.sourceCode, false);
        UserInfo user = AppLaunchHelper.getCurrentUserInfo();
        // Without a current user or params the stored identity is left alone, but the screen still
        // returns RESULT_OK.
        if (user != null && params != null) {
            UserInfo.UserCertInfo cert = new UserInfo.UserCertInfo();
            cert.setCtype(params.certType);
            // A passport number, when set, becomes the certificate id in place of the ID card
            // number.
            cert.setCid(params.passportNum != null ? params.passportNum : params.idCard);
            cert.setName(params.name);
            user.setUserCertInfo(cert);
            AuthLevel level = AuthLevel.fromCode(user.getAuthLevel());
            AuthLevel reached = withFace ? AuthLevel.L3 : AuthLevel.L2;
            // The level only rises: stored "2" with a face reaches L3 and becomes "3"; stored "L3"
            // without a face stays, since L3 is not below L2; an unknown or missing code becomes
            // the reached one.
            if (level == null || !level.isHigherOrEqualThan(reached)) user.setAuthLevel(reached.getCode());
            AppLaunchHelper.saveUserInfo(user);
        }
        Intent data = new Intent();
        // Extras for the caller: authParams when built, faceData only after a face step that left
        // data, and bankAuthStatus "success" in bank mode.
        if (params != null) data.putExtra("authParams", params);
        if (withFace && activity.faceData != null) data.putExtra("faceData", activity.faceData);
        if (activity.isBankAuthMode()) data.putExtra("bankAuthStatus", "success");
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Opens a date dialog on the row's tagged date, or on today, and writes the pick back as both
     * text and tag.
     */
    static void pickDate(Activity activity, TextView target) {
        Calendar c = Calendar.getInstance();
        Object tag = target.getTag();
        // DateEntity months are 1-based and the dialog's are 0-based, hence m - 1 going in and
        // month + 1 coming out.
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        if (tag instanceof DateEntity) {
            y = ((DateEntity) tag).getYear();
            m = ((DateEntity) tag).getMonth();
            d = ((DateEntity) tag).getDay();
        }
        new DatePickerDialog(activity, (view, year, month, day) -> {
            // Zero-padded with ASCII digits: a dialog month of 2 and a day of 5 are written as
            // "-03-05".
            target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            target.setTag(DateEntity.target(year, month + 1, day));
        }, y, m - 1, d).show();
    }

    /**
     * Only the text is set, in English or Chinese; no tag is stored, unlike dates and countries.
     */
    static void pickSex(AuthActivity activity, TextView target, boolean english) {
        ChineseSexPicker picker = new ChineseSexPicker(activity);
        picker.setOnOptionPickedListener((position, item) -> {
            ChineseSexEntity sex = (ChineseSexEntity) item;
            target.setText(english ? sex.getEnglish() : sex.getName());
        });
        picker.show();
    }

    static void pickCountry(AuthActivity activity, TextView target) {
        final List<Country> countries = CountryRepository.all(activity);
        OptionPicker picker = new OptionPicker(activity) {
            @Override
            public List i() {
                return countries;
            }
        };
        picker.setOnOptionPickedListener((position, item) -> {
            target.setText(((Country) item).name);
            // The tag keeps the whole Country object, so its other fields stay available beside
            // the shown name.
            target.setTag(item);
        });
        picker.show();
    }

    static void pickLoginValidity(AuthActivity activity, TextView target, boolean english) {
        // The options are fixed strings, and the picked one is written as the label's text, so the
        // stored value depends on the language.
        final List<String> options = english
                ? java.util.Arrays.asList("keep me logged in for 30 days", "do not keep me logged in")
                : java.util.Arrays.asList("30天免登录", "不保持登录");
        OptionPicker picker = new OptionPicker(activity) {
            @Override
            public List i() {
                return options;
            }
        };
        picker.j(target.getText().toString());
        picker.setOnOptionPickedListener((position, item) -> target.setText((String) item));
        picker.show();
    }
}

/**
 * The identity screen's steps: 0 and 1 go on after the age check (0: mode 1, the face prompt
 * first; 1: other modes, mode 2 verifies without a face); 2 the extra-info switch shows or hides sex
 * and birth; 6 the face verification's result; 7 the foreign passport's reported result.
 */
class AuthCallback implements AuthActivity.AgeCheckCallback, SwitchButton.OnCheckedChangeListener,
        BaseMVVMActivity$ResourceObserver {
    /**
     * Package-visible so UnderAgeDialogCallback can set the source code on this activity.
     */
    final AuthActivity activity;
    private final int which;

    AuthCallback(AuthActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onAgeChecked() {
        // The form is checked again after the age check; a failing field stops here with its
        // toast.
        AuthParams params = AuthResults.checkedParams(activity);
        if (params == null) return;
        if (which == 0) {
            // Which 0 stops at the face dialog; any other which goes on by auth mode, not only 1.
            activity.showFaceDialog();
        } else if (activity.authMode == 2) {
            // Mode 2 rebuilds the params with the last argument true and discards what is
            // returned; no face screen opens.
            activity.buildAuthParams(null, activity.sourceCode, true);
        } else {
            AuthResults.startFaceVerify(activity);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        ActivityAuthBinding b = (ActivityAuthBinding) activity.binding;
        // The sex and birth rows show and hide together.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        b.sexRow.row.setVisibility(visibility);
        b.birthRow.row.setVisibility(visibility);
    }

    @Override
    public void onSuccess(Object result) {
        // A null answer is ignored, leaving the screen open.
        if (result == null) return;
        // Only step 6 on the bank card form holds back a non-login answer; every other non-null
        // answer finishes with the face counted, reaching L3.
        if (which == 6 && activity.isBankCard && !(result instanceof LoginBean)) {
            // the passport's first step answered; its result is reported back next
            return;
        }
        AuthResults.finishVerified(activity, result, true);
    }
}

/** Runs the foreign passport's second step once its verification has been accepted. */
final class ForeignerAuthCallback implements BaseRepository$DataCallback {
    private final AuthViewModel model;
    private final String passportNum;
    private final MutableLiveData target;

    ForeignerAuthCallback(AuthViewModel model, String passportNum, MutableLiveData target) {
        this.model = model;
        this.passportNum = passportNum;
        this.target = target;
    }

    @Override
    public void onStart() {
        // setValue throws off the main thread, so these callbacks need to arrive on it.
        target.setValue(com.talvaria.jingtong.base.mvvm.ResultState.loading());
    }

    @Override
    public void onSuccess(Object result) {
        // The first step's result is dropped; the second step reports into the same LiveData, so
        // observers see loading and then its outcome.
        model.reportForeignerResult(passportNum, target);
    }

    @Override
    public void onError(int code, String message, Object data) {
        // A failed first step ends the chain; the second step never runs.
        target.setValue(com.talvaria.jingtong.base.mvvm.ResultState.error(code, message, data));
    }
}

/** The real-name (no face) verification's result, and the bank card verification's. */
class RealNameResultObserver implements BaseMVVMActivity$ResourceObserver {
    private final AuthActivity activity;

    RealNameResultObserver(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null) return;
        // Without a face the level reached is L2, and no faceData is returned.
        AuthResults.finishVerified(activity, result, false);
    }
}

/** The bank card verification, once the ID holder's age has been checked. */
class BankAuthAgeCallback implements AuthActivity.AgeCheckCallback {
    private final AuthActivity activity;
    private final String bankName;
    private final String cardNumber;
    private final String phone;
    private final String code;

    /**
     * The bank fields are captured when the callback is made, so this check does not see later
     * edits to the form.
     */
    BankAuthAgeCallback(AuthActivity activity, String bankName, String cardNumber, String phone, String code) {
        this.activity = activity;
        this.bankName = bankName;
        this.cardNumber = cardNumber;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onAgeChecked() {
        // Checked in the order card, phone, code; the first empty one shows its Chinese prompt and
        // nothing is sent.
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.show("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入银行卡预留手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        ((AuthViewModel) activity.viewModel).bankAuth(activity.authParams, bankName, cardNumber, phone, code,
                activity.loginId, activity.sourceCode, activity.securitySettingId, activity.serviceCode, activity.scene);
        // Cleared right after the request goes out, so face data from an earlier attempt is not
        // kept on the activity.
        activity.faceData = null;
    }
}

/** The under-age dialog: going on marks the request as the guardian's ("1") and continues the check. */
class UnderAgeDialogCallback implements DialogInterface.OnClickListener {
    private final AuthActivity.AgeCheckCallback callback;

    /**
     * The second argument is not stored.
     */
    UnderAgeDialogCallback(AuthActivity.AgeCheckCallback callback, int unused) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed on every button; only the positive one goes on.
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        // Only an AuthCallback flow gets source code "1", which the next buildAuthParams call in
        // checkedParams picks up; the bank flow continues with its code unchanged.
        if (callback instanceof AuthCallback) {
            ((AuthCallback) callback).activity.sourceCode = "1";
        }
        callback.onAgeChecked();
    }
}

/**
 * The identity screen's clicks: 0 the bank form's "get code"; 1 quit; 2 other methods (the bank
 * card); 3 the card type; 4 the expiry date; 5/6 the name's and number's icons (show or mask);
 * 7 skip the face verification; 8 and 9 the passport's photo and scan buttons (the camera screen, its
 * photo to OCR by result 601); 10 skip
 * in the logout scene.
 */
class ResultCallback implements View.OnClickListener {
    private final AuthActivity activity;
    private final int which;

    ResultCallback(AuthActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        ActivityAuthBinding b = (ActivityAuthBinding) activity.binding;
        switch (which) {
            case 0: {
                String phone = ((BankCardFormBinding) b.bankCardForm.third).phoneInput.getText().toString().trim();
                // The trimmed number must be exactly 11 characters; nothing else about it is
                // checked here.
                if (phone.length() != 11) {
                    ToastUtils.show(activity.isBankCard ? "Please enter a valid phone number" : "请输入正确的手机号");
                    return;
                }
                ((AuthViewModel) activity.viewModel).sendSmsCode(phone);
                break;
            }
            case 1:
                // In bank auth mode the caller gets RESULT_OK with status "cancel"; otherwise
                // finish keeps any result set before, by default RESULT_CANCELED.
                if (activity.isBankAuthMode()) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("bankAuthStatus", "cancel"));
                }
                activity.finish();
                break;
            case 2: {
                // The form must pass the same checks as a submit before the bank card screen opens
                // with these params.
                AuthParams params = AuthResults.checkedParams(activity);
                if (params == null) return;
                Intent intent = new Intent(activity, BankCardAuthActivity.class);
                // Type 4, the current params and the login, security-setting, service and scene
                // values go to the bank card screen; its answer comes back under request 602.
                intent.putExtra("type", 4);
                intent.putExtra("authParams", params);
                intent.putExtra("loginId", activity.loginId);
                intent.putExtra("securitySettingRelevantId", activity.securitySettingId);
                intent.putExtra("serviceCode", activity.serviceCode);
                intent.putExtra("scene", activity.scene);
                activity.startActivityForResult(intent, 602);
                break;
            }
            case 3: {
                IDCardTypePicker picker = new IDCardTypePicker(activity);
                // International types are offered, and a pick switches the form through
                // switchCardType.
                picker.includeInternational = true;
                picker.setOnOptionPickedListener((position, item) -> activity.switchCardType((IDCardTypeEntity) item));
                picker.show();
                break;
            }
            case 4:
                AuthResults.pickDate(activity, b.expiryRow.value);
                break;
            case 5:
                // Flips whether the name is masked; case 6 does the same for the ID number.
                b.nameRow.input.setDesensitized(!b.nameRow.input.desensitized);
                break;
            case 6:
                b.idCardRow.input.setDesensitized(!b.idCardRow.input.desensitized);
                break;
            case 7:
            case 10:
                // Steps 7 and 10 both close with RESULT_CANCELED and no data.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 8:
            case 9: {
                // the app's camera screen: a photo ("1") with the back camera; it answers intent_path
                Intent intent = new Intent().setClassName(activity, "com.talvaria.jingtong.base.recorder.RecordeNewActivity");
                intent.putExtra("cameraType", "1");
                intent.putExtra("intent_camera_facing", 1);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, 601);
                } else {
                    // The fallback toast is in English only.
                    ToastUtils.show("Camera is not available");
                }
                break;
            }
            default:
                break;
        }
    }
}

/** The agreement links: opens the agreement's page. */
class AgreementClickSpan implements View.OnClickListener {
    private final Activity activity;
    private final String url;

    /**
     * The last argument is not stored; an empty url makes the click do nothing.
     */
    AgreementClickSpan(Activity activity, String url, int which) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url)) WebActivity.open(activity, url);
    }
}

/**
 * The form's text fields: 0 pass number, 1 surname, 2 given name, 3 passport number (upper case),
 * 4 name, 5 ID number. Text typed by the user (not filled by the screen) drops the field's stored
 * plain value, so what is typed is what is sent.
 */
class InputWatcher implements TextWatcher {
    private final AuthActivity activity;
    private final int which;

    InputWatcher(AuthActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Acts only while the activity's suppressTextWatch flag is true.
        if (!activity.suppressTextWatch) return;
        ActivityAuthBinding b = (ActivityAuthBinding) activity.binding;
        // The name and ID fields drop their tag only for edits made while their own
        // suppressCallback is false.
        if (which == 4 && !b.nameRow.input.suppressCallback) {
            b.nameRow.input.setTag(null);
        } else if (which == 5 && !b.idCardRow.input.suppressCallback) {
            b.idCardRow.input.setTag(null);
        } else if ((which == 1 || which == 2 || which == 3) && !s.toString().equals(s.toString().toUpperCase(Locale.ROOT))) {
            // replace calls this watcher again, but the text then equals its upper case, so the
            // loop stops.
            s.replace(0, s.length(), s.toString().toUpperCase(Locale.ROOT));
        }
    }
}

/** The name field's eye: shows or masks the name. */
class NameEyeListener implements com.talvaria.jingtong.base.view.EyeEditText.EyeEditTextListener {
    private final AuthActivity activity;

    NameEyeListener(AuthActivity activity) {
        this.activity = activity;
    }

    /**
     * The eye click does nothing here; only a tap on the text unmasks.
     */
    @Override
    public void onEyeClicked() {
    }

    @Override
    public void onTextClicked() {
        // a masked name is typed over in full
        ((ActivityAuthBinding) activity.binding).nameRow.input.setDesensitized(false);
    }
}

/** The ID number field's eye (identity screen or the add-info screen). */
class IdCardEyeListener implements com.talvaria.jingtong.base.view.EyeEditText.EyeEditTextListener {
    /**
     * The same behaviour serves two screens, bound to either screen's ID number field by the
     * constructor used.
     */
    private final com.talvaria.jingtong.base.view.EyeEditText field;

    IdCardEyeListener(AuthActivity activity) {
        this.field = ((ActivityAuthBinding) activity.binding).idCardRow.input;
    }

    IdCardEyeListener(SupplyInfoActivity activity) {
        this.field = ((bindings.ActivitySupplyInfoBinding) activity.binding).idCardLayout.eyeEditText;
    }

    @Override
    public void onEyeClicked() {
    }

    @Override
    public void onTextClicked() {
        // As with the name, a tap unmasks the number so it can be typed over.
        field.setDesensitized(false);
    }
}

/**
 * Opens the date dialog for the start of the ID's validity.
 */
class StartDateClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    StartDateClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickDate(activity, ((ActivityAuthBinding) activity.binding).idValidityRow.startText);
    }
}

/**
 * Opens the date dialog for the end of the ID's validity.
 */
class EndDateClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    EndDateClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickDate(activity, ((ActivityAuthBinding) activity.binding).idValidityRow.endText);
    }
}

/**
 * Opens the date dialog for the effective date row.
 */
class EffectiveDateClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    EffectiveDateClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickDate(activity, ((ActivityAuthBinding) activity.binding).effectiveDateRow.value);
    }
}

/**
 * Opens the date dialog for the birth row.
 */
class BirthdayClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    BirthdayClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickDate(activity, ((ActivityAuthBinding) activity.binding).birthRow.value);
    }
}

/**
 * Chinese sex labels for the ID form's sex row.
 */
class SexClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    SexClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickSex(activity, ((ActivityAuthBinding) activity.binding).sexRow.value, false);
    }
}

/**
 * Chinese login-validity options for the ID form.
 */
class LoginValidityClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    LoginValidityClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickLoginValidity(activity, ((ActivityAuthBinding) activity.binding).loginValidityRow.label, false);
    }
}

/**
 * The country picker for the ID form's nationality row.
 */
class NationalityClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    NationalityClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickCountry(activity, ((ActivityAuthBinding) activity.binding).nationalityRow.value);
    }
}

/**
 * English sex labels for the passport form.
 */
class PassportSexClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    PassportSexClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickSex(activity, ((ActivityAuthBinding) activity.binding).passportForm.sexValue, true);
    }
}

/**
 * The country picker for the passport form's nationality.
 */
class PassportNationalityClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    PassportNationalityClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickCountry(activity, ((ActivityAuthBinding) activity.binding).passportForm.nationalityValue);
    }
}

/**
 * Date dialog for the passport holder's birth date.
 */
class PassportBirthClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    PassportBirthClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickDate(activity, ((ActivityAuthBinding) activity.binding).passportForm.birthValue);
    }
}

/**
 * Date dialog for the passport's expiry date.
 */
class PassportExpiryClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    PassportExpiryClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickDate(activity, ((ActivityAuthBinding) activity.binding).passportForm.expiryValue);
    }
}

/**
 * English login-validity options for the passport form.
 */
class PassportLoginValidityClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    PassportLoginValidityClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuthResults.pickLoginValidity(activity, ((ActivityAuthBinding) activity.binding).passportForm.loginValidityValue, true);
    }
}

/** The passport number's icon: clears the number to type it again. */
class PassportNumberIconClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    PassportNumberIconClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    /**
     * Setting empty text runs the field's text watchers, as typing does.
     */
    @Override
    public void onClick(View v) {
        ((ActivityAuthBinding) activity.binding).passportForm.passportNumberInput.setText("");
    }
}

/** The submit button; a second tap within a second is ignored. */
class SubmitClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    SubmitClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Wall-clock debounce on the activity's lastActionTime: with taps 600 ms apart the second
        // is dropped, and with taps 1000 ms apart both go through, since only differences under
        // 1000 are dropped.
        if (now - activity.lastActionTime < 1000) return;
        activity.lastActionTime = now;
        AuthActivity.submit(activity);
    }
}

/** The passport OCR's answer: the machine-readable zone fills the passport form's empty fields. */
class OcrResultObserver implements BaseMVVMActivity$ResourceObserver {
    private final AuthActivity activity;

    OcrResultObserver(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Any other answer type is dropped silently.
        if (!(result instanceof OcrResponse)) return;
        OcrResponse response = (OcrResponse) result;
        OcrResponse.ResultDTO r = response.getResult();
        // A non-zero code or a missing zone shows the server's message, or an English fallback
        // when that message is empty.
        if (response.getCode() != 0 || r == null || r.getMrzInfos() == null) {
            ToastUtils.show(TextUtils.isEmpty(response.getMessage()) ? "Passport not recognised" : response.getMessage());
            return;
        }
        OcrResponse.ResultDTO.MrzInfosDTO mrz = r.getMrzInfos();
        UserInfo.UserCertInfo cert = new UserInfo.UserCertInfo();
        cert.setCtype(CertType.FOREIGNER_PASSPORT.getCode());
        cert.setCid(mrz.getID());
        cert.setNation(mrz.getNationality());
        cert.setLastName(mrz.getSurname());
        cert.setFirstName(mrz.getGivenName());
        // Sex code: "M" gives 0, "F" gives 1, and anything else, null included, gives -1.
        cert.setSex("M".equals(mrz.getSex()) ? 0 : "F".equals(mrz.getSex()) ? 1 : -1);
        cert.setBirthday(mrz.getDateOfBirth());
        cert.setCardValidity(mrz.getDateOfExpiration());
        // cachedCertInfo is only a hand-off: it is set for the fill call with the international
        // passport type and cleared right after.
        activity.cachedCertInfo = cert;
        activity.fillCachedInfo(IdCardType.INTERNATIONAL_PASSPORT.getIdString());
        activity.cachedCertInfo = null;
    }
}
