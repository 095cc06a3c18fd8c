/*
 * Password login screen for a legal person. initView wires the back, submit, show-password,
 * forgot-password and password-touch handlers to this activity, and initData reads the service
 * code and observes the view model's confirm field. reportLogin sends a legal_person_login event,
 * and onDestroy sends a login click event unless loginSuccess was set.
 */
package com.talvaria.jingtong.ui.login.legal;

import analytics.Analytics;
import analytics.LoginStatus;

import legallogin.BackClickListener;
import legallogin.ForgotPasswordClickListener;
import legallogin.LegalLoginViewModel;
import legallogin.LoginClickListener;
import legallogin.PasswordTouchListener;
import legallogin.ShowPasswordClickListener;
import legallogin.SubmitClickListener;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import com.talvaria.jingtong.utils.HashMaps;

import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;

import databinding.LegalAccountLoginBinding;

import java.util.HashMap;

import kotlin.text.StringsKt;

/**
 * 法人账户登陆
 */
public class LegalAccountLoginActivity extends BaseMvvmActivity<LegalAccountLoginBinding, LegalLoginViewModel> {

    /**
     * Null when the launch Intent has no serviceCode extra; reportLogin then leaves out
     * invoke_location.
     */
    public String serviceCode;
    /**
     * While false, onDestroy reports the login click event when the screen closes.
     */
    public boolean loginSuccess = false;

    @Override
    public final LegalAccountLoginBinding createBinding() {
        return LegalAccountLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public final Class<LegalLoginViewModel> getViewModelClass() {
        return LegalLoginViewModel.class;
    }

    @Override
    public final void initData() {

        serviceCode = getIntent().getStringExtra("serviceCode");

        observe(viewModel.confirmButton, new LoginClickListener(LegalAccountLoginActivity.this, 0));


    }

    // 上报法人登录事件
    public static void reportLogin(LegalAccountLoginActivity activity, LoginStatus status) {
        // login_status is always sent; the certificate and the service code are added only when
        // non-null and not blank.
        String loginStatus = status.getLoginStatus();
        String loginCertificate = status.getLoginCertificate();
        String invokeLocation = activity.serviceCode;

        HashMap props = HashMaps.of("login_status", loginStatus);
        if (loginCertificate != null && !StringsKt.isBlank(loginCertificate)) {
            props.put("login_certificate", loginCertificate);
        }
        if (invokeLocation != null && !StringsKt.isBlank(invokeLocation)) {
            props.put("invoke_location", invokeLocation);
        }

        Analytics analytics = Analytics.getInstance();
        analytics.track("legal_person_login", props);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Checked after super.onDestroy whatever closed the screen, including the back button or
        // the toolbar home arrow.
        if (!loginSuccess) {
            String itemCode = "110000000000511211993400600000";
            HashMap props = HashMaps.of("item_code", itemCode);
            Analytics analytics = Analytics.getInstance();
            analytics.track("login_btn_click", props);
        }
    }




    @Override
    public final void initView(Bundle savedInstanceState) {
        initToolbar();

        setFullScreen(false);

        binding.backButton.setOnClickListener(new BackClickListener(LegalAccountLoginActivity.this));

        binding.submitButton.setOnClickListener(new SubmitClickListener(LegalAccountLoginActivity.this));

        binding.showPasswordButton.setOnClickListener(new ShowPasswordClickListener(LegalAccountLoginActivity.this));

        binding.forgotText.setOnClickListener(new ForgotPasswordClickListener(LegalAccountLoginActivity.this));

        binding.passwordInput.setOnTouchListener(new PasswordTouchListener(LegalAccountLoginActivity.this, 0));

    }

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home arrow closes the screen; other items fall through to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
