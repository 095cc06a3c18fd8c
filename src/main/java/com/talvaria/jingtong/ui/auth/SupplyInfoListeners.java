/*
 * Listeners and an observer that the add-info screen attaches to its views and view model; where
 * one class serves several views, a which index tells them apart. Each reads the fields through
 * the activity's binding and takes the mobile and ID number from the eye fields' original text
 * rather than the possibly masked display. A code request goes to SupplyInfoViewModel.sendCode,
 * whose clickTrigger result reaches NavigationClickListener to start the countdown. Submit checks
 * agreement, ID number, mobile and code before calling supply.
 */
package com.talvaria.jingtong.ui.auth;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.web.WebActivity;

import bindings.ActivitySupplyInfoBinding;
import toast.ToastUtils;

/** The add-info screen's clicks: 0 the mobile's eye, 1 send the code, 2 submit. */
class OneMinuteCheckClickListener implements View.OnClickListener {
    private final SupplyInfoActivity activity;
    private final int which;

    OneMinuteCheckClickListener(SupplyInfoActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        // The binding is cast on every click, so the activity's binding must be an
        // ActivitySupplyInfoBinding.
        ActivitySupplyInfoBinding b = (ActivitySupplyInfoBinding) activity.binding;
        String phone = b.phoneLayout.eyeEditText.getOriginalText().trim();
        if (which == 0) {
            // Flips the mobile field between masked and unmasked.
            b.phoneLayout.eyeEditText.setDesensitized(!b.phoneLayout.eyeEditText.desensitized);
        } else if (which == 1) {
            // While the countdown runs, a further send click does nothing.
            if (activity.sendCodeHelper != null && activity.sendCodeHelper.isRunning()) return;
            // Only the length and first character are checked: "12345678901" passes, while a
            // 10-character number or one starting with 2 shows the toast.
            if (phone.length() != 11 || phone.charAt(0) != '1') {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            ((SupplyInfoViewModel) activity.viewModel).sendCode(phone);
        } else if (which == 2) {
            String idCard = b.idCardLayout.eyeEditText.getOriginalText().trim();
            String code = b.secondEdit.getText().toString().trim();
            // Only the first failing check is toasted, in this order; the request is sent only
            // when all four pass.
            if (!b.checkBox.isChecked()) {
                ToastUtils.show("请阅读并同意《用户服务协议》及《隐私政策》");
            } else if (!AuthViewModel.isValidMainlandId(idCard)) {
                ToastUtils.show("请输入正确的身份证号码");
            } else if (phone.length() != 11 || phone.charAt(0) != '1') {
                ToastUtils.show("请输入正确的手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码");
            } else {
                ((SupplyInfoViewModel) activity.viewModel).supply(activity.loginId, activity.bizSeq, idCard, phone, code);
            }
        }
    }
}

/** The mobile field's eye on the add-info screen. */
class PhoneEyeListener implements com.talvaria.jingtong.base.view.EyeEditText.EyeEditTextListener {
    private final SupplyInfoActivity activity;

    PhoneEyeListener(SupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEyeClicked() {
    }

    /**
     * Tapping the text shows the mobile unmasked.
     */
    @Override
    public void onTextClicked() {
        ((ActivitySupplyInfoBinding) activity.binding).phoneLayout.eyeEditText.setDesensitized(false);
    }
}

/** The add-info fields (0 mobile, 1 ID number): submit is enabled once both are filled. */
class SimpleTextWatcher implements TextWatcher {
    private final SupplyInfoActivity activity;
    private final int which;

    SimpleTextWatcher(SupplyInfoActivity activity, int which) {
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
        ActivitySupplyInfoBinding b = (ActivitySupplyInfoBinding) activity.binding;
        // For the mobile field, its original text is copied into firstEdit so that field holds the
        // unmasked number.
        if (which == 0) b.firstEdit.setText(b.phoneLayout.eyeEditText.getOriginalText());
        // The button only needs both fields non-empty; format checks wait for the submit click.
        b.submitButton.setEnabled(!TextUtils.isEmpty(b.phoneLayout.eyeEditText.getOriginalText())
                && !TextUtils.isEmpty(b.idCardLayout.eyeEditText.getOriginalText()));
    }
}

class AgreementLinkClickListener implements View.OnClickListener {
    private final SupplyInfoActivity activity;

    AgreementLinkClickListener(SupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebActivity.open(activity, AppLaunchHelper.getUserAgreementUrl());
    }
}

class PrivacyLinkClickListener implements View.OnClickListener {
    private final SupplyInfoActivity activity;

    PrivacyLinkClickListener(SupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebActivity.open(activity, AppLaunchHelper.getPrivacyPolicyUrl());
    }
}

/** The agreement text's links on the add-info screen. */
class ShareAgreementListener implements View.OnClickListener {
    private final SupplyInfoActivity activity;
    private final String url;

    ShareAgreementListener(SupplyInfoActivity activity, String url, int which) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // A null or empty url makes the click do nothing.
        if (!TextUtils.isEmpty(url)) WebActivity.open(activity, url);
    }
}

/** The add-info screen's LiveData: 7 the code was sent, so its button counts down. */
class NavigationClickListener implements Observer<Boolean> {
    private final SupplyInfoActivity activity;
    private final int which;

    NavigationClickListener(SupplyInfoActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onChanged(Boolean sent) {
        // Only index 7 acts, and only on TRUE; a false result or a missing countdown helper leaves
        // the button as it is.
        if (which == 7 && Boolean.TRUE.equals(sent) && activity.sendCodeHelper != null) {
            ToastUtils.show("验证码已发送");
            activity.sendCodeHelper.start();
        }
    }
}
