/*
 * Shows the legal-person login options and hands a token back to the caller after an account or
 * institution login. The intent's "type" bitmask decides which of the three option rows are
 * visible, and it is read again on each new intent. Results from the child screens arrive in
 * onActivityResult. Successful account and institution results go through finishWithToken, which
 * reports analytics, starts a legal user info request, sets RESULT_OK with the token and closes
 * the page. The view model's message, login status and login result are observed from initData,
 * and onDestroy reports one more legal_person_login event.
 */
package com.talvaria.jingtong.ui.login.legal;

import contracts.ResultContract;

import analytics.Analytics;
import analytics.LoginStatus;

import views.ViewUtils;

import legallogin.AccountLoginClickListener;
import legallogin.ActionClickListener;
import legallogin.InstitutionLoginClickListener;
import legallogin.LegalLoginObserver;
import legallogin.LegalLoginRequest;
import legallogin.LegalLoginViewModel;
import legallogin.LicenseLoginClickListener;
import legallogin.MessageObserver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import com.talvaria.jingtong.utils.HashMaps;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.base.mvvm.HttpRequest;
import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.utils.ReminderTextBuilder;
import androidx.viewbinding.ViewBindings;

import callbacks.RequestCallback;
import callbacks.ResultCallback;

import handlers.LinkClickHandler;

import java.util.HashMap;

import kotlin.text.StringsKt;

import databinding.LegalLoginBinding;

public class LegalLoginActivity extends BaseMvvmActivity {
    /**
     * Request codes that onActivityResult uses to tell the account screen's result (1001) from the
     * institution screen's (1002); both lead to finishWithToken with a different LoginStatus.
     */
    public final int accountRequestCode = 1001;
    public final int institutionRequestCode = 1002;
    /**
     * Set in initView, paired with ResultContract(7) and ResultCallback.
     */
    public ActivityResultLauncher resultLauncher;

    /**
     * Bitmask from the "type" extra: bit 1 shows account login, bit 2 shows institution login and
     * bit 4 shows license login. Its starting value 0 hides all three rows.
     */
    public int authType;

    /**
     * Sent as invoke_location in each analytics event when not blank, and passed to LoginNavigator
     * for request code 613.
     */
    public String serviceCode;

    // Binds the layout's views and fails when a required one is missing
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.legal_login, null, false);
        // id is set to each view's ID just before that view is looked up, so that when a lookup
        // returns null, id names the missing view for the exception below. The logo is checked but
        // not stored, and the toolbar's own binding is not kept.
        int id = R.id.tv_legal_agreement;
        TextView agreementText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_legal_agreement);
        if (agreementText != null) {
            id = R.id.fl_login_content;
            FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fl_login_content);
            if (contentLayout != null) {
                id = R.id.iv_logo;
                if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_logo) != null) {
                    id = R.id.ll_legal_account_login;
                    LinearLayout accountLoginLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_legal_account_login);
                    if (accountLoginLayout != null) {
                        id = R.id.ll_legal_institution_login;
                        LinearLayout institutionLoginLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_legal_institution_login);
                        if (institutionLoginLayout != null) {
                            id = R.id.ll_legal_license_login;
                            LinearLayout licenseLoginLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_legal_license_login);
                            if (licenseLoginLayout != null) {
                                id = R.id.toolbar_include;
                                View includedView = ViewBindings.findChildViewById(view, R.id.toolbar_include);
                                if (includedView != null) {
                                    ViewUtils.bind(includedView);
                                    id = R.id.tv_legal_action;
                                    TextView actionText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_legal_action);
                                    if (actionText != null) {
                                        return new LegalLoginBinding((FrameLayout) view, agreementText, contentLayout,
                                                accountLoginLayout, institutionLoginLayout, licenseLoginLayout,
                                                actionText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. For example, if tv_legal_action is absent, id still
        // holds its ID and the message ends with that resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        // viewModel is cast to LegalLoginViewModel throughout this class, so this value must match
        // those casts.
        return LegalLoginViewModel.class;
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        // readIntentExtras writes into binding, so the binding must already exist when initData
        // runs.
        readIntentExtras(intent);
        observe(((LegalLoginViewModel) viewModel).message, new MessageObserver(this));
        // Login status events and login results share one observer class, told apart by its int
        // argument.
        observe(((LegalLoginViewModel) viewModel).loginStatusEvent, new LegalLoginObserver(this, 0));
        observe(((LegalLoginViewModel) viewModel).loginResult, new LegalLoginObserver(this, 1));
    }

    public final void readIntentExtras(Intent intent) {
        // With no extras, authType and serviceCode keep their earlier values, so a new intent
        // without extras leaves the rows unchanged. For example, type 5 (binary 101) shows the
        // account and license rows and hides the institution row.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            authType = extras.getInt("type");
            serviceCode = extras.getString("serviceCode");
        }
        // Each bit of the type enables one login option
        ((LegalLoginBinding) binding).accountLoginLayout.setVisibility((authType & 0b00000001) != 0 ? View.VISIBLE : View.GONE);
        ((LegalLoginBinding) binding).institutionLoginLayout.setVisibility((authType & 0b00000010) != 0 ? View.VISIBLE : View.GONE);
        ((LegalLoginBinding) binding).licenseLoginLayout.setVisibility((authType & 0b00000100) != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the "legal_person_login" event. login_status is always present; login_certificate and
     * invoke_location are added only when they are non-null and are not blank.
     */
    public final void reportLoginStatus(LoginStatus loginStatus) {
        String status = loginStatus.getLoginStatus();
        String certificate = loginStatus.getLoginCertificate();
        String serviceCode = this.serviceCode;
        HashMap<String, String> map = HashMaps.of("login_status", status);
        if (certificate != null && !StringsKt.isBlank(certificate)) {
            map.put("login_certificate", certificate);
        }
        if (serviceCode != null && !StringsKt.isBlank(serviceCode)) {
            map.put("invoke_location", serviceCode);
        }
        Analytics.getInstance().trackEvent("legal_person_login", map);
    }

    /**
     * Sends the same legal_person_login event that reportLoginStatus builds, then starts the legal
     * user info request and returns the token with RESULT_OK before closing the page.
     */
    public final void finishWithToken(String token, LoginStatus loginStatus) {
        String status = loginStatus.getLoginStatus();
        String certificate = loginStatus.getLoginCertificate();
        String serviceCode = this.serviceCode;
        HashMap<String, String> map = HashMaps.of("login_status", status);
        if (certificate != null && !StringsKt.isBlank(certificate)) {
            map.put("login_certificate", certificate);
        }
        if (serviceCode != null && !StringsKt.isBlank(serviceCode)) {
            map.put("invoke_location", serviceCode);
        }
        Analytics.getInstance().trackEvent("legal_person_login", map);
        HttpRequest request = new LegalLoginRequest();
        RequestCallback callback = new RequestCallback(4);
        // The cast needs request.service to be a LoginLegalService. The call is issued before
        // setResult and finish.
        request.request(((LoginLegalService) request.service).getLegalUserInfo(), callback, null);
        Intent data = new Intent();
        // Uses the same "legalToken" key that onActivityResult reads from child screens, so
        // callers read the token the same way.
        data.putExtra("legalToken", token);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        setToolbarTitle("登录");
        initToolbar();
        initStatusBar();
        showBackButton(false);

        // The agreement text is appended in three parts: prefix, name and suffix. setClickable and
        // finishSpan are placed right after the name and before the suffix, and create() is called
        // last.
        ReminderTextBuilder builder = ReminderTextBuilder.from(((LegalLoginBinding) binding).agreementText);
        builder.append(getString(R.string.legal_agreement_prefix));
        builder.append(getString(R.string.legal_agreement_name));
        builder.setClickable(getColor(R.color.legal_agreement_link), new LinkClickHandler(this, 2));
        builder.finishSpan();
        builder.append(getString(R.string.legal_agreement_suffix));
        builder.create();

        ((LegalLoginBinding) binding).accountLoginLayout.setOnClickListener(new AccountLoginClickListener(this));
        ((LegalLoginBinding) binding).institutionLoginLayout.setOnClickListener(new InstitutionLoginClickListener(this));
        ((LegalLoginBinding) binding).licenseLoginLayout.setOnClickListener(new LicenseLoginClickListener(this));
        ((LegalLoginBinding) binding).actionText.setOnClickListener(new ActionClickListener(this));

        // registerForActivityResult must run before the activity reaches STARTED, which is why it
        // is registered during initView.
        resultLauncher = registerForActivityResult(new ResultContract(7), new ResultCallback(this, 1));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The new intent is read directly. setIntent is not called, so getIntent() keeps returning
        // the launch intent.
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code, including a user
        // backing out of a child screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (accountRequestCode == requestCode || institutionRequestCode == requestCode) {
            // token starts empty. If data is present, it becomes whatever getStringExtra returns,
            // which is null when the extra is absent, and that value is passed on unchanged.
            String token = "";
            if (data != null) {
                token = data.getStringExtra("legalToken");
            }
            // 1001 reports LegalAccountSuccess and 1002 reports LegalInstitutionSuccess; both
            // return the token the same way.
            if (requestCode == accountRequestCode) {

                finishWithToken(token, LoginStatus.LegalAccountSuccess);
            } else {
                finishWithToken(token, LoginStatus.LegalInstitutionSuccess);
            }
        } else if (611 == requestCode || 600 == requestCode) {
            ((LegalLoginViewModel) viewModel).reload();
        } else if (613 == requestCode) {
            // Opens the next step with request code 611. A later RESULT_OK for 611 lands in the
            // branch above and reloads the view model.
            LoginNavigator.navigate(LegalLoginActivity.this, 611, serviceCode);
        }
    }

    /**
     * Value 0; used as an authType it would hide all three login rows.
     */
    public static final int defaultType = 0;

    @Override
    public final void onDestroy() {
        // super.onDestroy() runs first. Because certificate is always empty, only login_status
        // and, when serviceCode is not blank, invoke_location are sent.
        super.onDestroy();
        // Leaving the page is reported as login status "6"
        String status = "6";
        String certificate = "";
        String serviceCode = this.serviceCode;
        HashMap<String, String> map = HashMaps.of("login_status", status);
        if (certificate != null && !StringsKt.isBlank(certificate)) {
            map.put("login_certificate", certificate);
        }
        if (serviceCode != null && !StringsKt.isBlank(serviceCode)) {
            map.put("invoke_location", serviceCode);
        }
        Analytics.getInstance().trackEvent("legal_person_login", map);
    }
}
