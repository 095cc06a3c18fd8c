/*
 * Explains why a certificate entered at login cannot simply be used with the current mobile number
 * and offers the ways forward. initData reads the current mobile, the certificate's bound mobile,
 * the language and AuthParams from the intent extras, then builds one of two layouts. With no
 * bound mobile only face binding is offered; otherwise the masked bound mobile, a mismatch
 * reminder and both relogin and face binding are shown. A face verification returning under
 * request code 1000 hands both mobiles and the face data to SwitchCardViewModel, whose response is
 * observed through authResult.
 */
package com.talvaria.jingtong.ui.login.natural;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import clicks.ActivityClickListener;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.ui.auth.SwitchCardViewModel;
import com.talvaria.jingtong.ui.auth.bean.AuthParams;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.ReminderTextBuilder;
import androidx.viewbinding.ViewBindings;

import helper.ActivityHelper;
import observers.ResponseObserver;
import toolbar.ToolbarBinding;
import v1.SwitchCardLoginBinding;

/**
 * @Description: 切换个人证件登录页面
 */
public class SwitchCardLoginActivity extends BaseMvvmActivity {

    public static final int DEFAULT_CODE = 0;

    public AuthParams authParams;
    /**
     * Defaults used when the intent has no extras; with extras present, a missing mobile key gives
     * null rather than the empty default.
     */
    public String currentUserMobile = "";
    public String certUserMobile = "";
    public String language = "zh";

    public final ActivityHelper reminderHelper = new ActivityHelper(this);

    @Override
    public final ViewBinding createBinding() {
        // Looks up each required child in order, setting missingId to a view's ID just before its
        // lookup, so the exception below reports the first view that is missing.
        View view = getLayoutInflater().inflate(R.layout.switch_card_login, null, false);
        int missingId = R.id.btn_face_bind;
        Button btnFaceBind = (Button) ViewBindings.findChildViewById(view, R.id.btn_face_bind);
        if (btnFaceBind != null) {
            missingId = R.id.btn_relogin;
            Button btnRelogin = (Button) ViewBindings.findChildViewById(view, R.id.btn_relogin);
            if (btnRelogin != null) {
                missingId = R.id.toolbar_include;
                View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar_include);
                if (toolbarView != null) {
                    // only checks that the included title bar can be bound
                    ToolbarBinding.bind(toolbarView);
                    missingId = R.id.tv_description;
                    TextView tvDescription = (TextView) ViewBindings.findChildViewById(view, R.id.tv_description);
                    if (tvDescription != null) {
                        missingId = R.id.tv_reminder;
                        TextView tvReminder = (TextView) ViewBindings.findChildViewById(view, R.id.tv_reminder);
                        if (tvReminder != null) {
                            missingId = R.id.tv_title;
                            // The tv_title view is bound as tvCertMobile, and initData uses it to
                            // show the certificate's masked bound mobile.
                            TextView tvCertMobile = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                            if (tvCertMobile != null) {
                                return new SwitchCardLoginBinding((LinearLayout) view, btnFaceBind, btnRelogin,
                                        tvDescription, tvReminder, tvCertMobile);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        // initData and onActivityResult cast viewModel to SwitchCardViewModel, so this must match
        // those casts.
        return SwitchCardViewModel.class;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // Only the toolbar and click listeners are set up here; the page title and all texts wait
        // for initData, where the language is known.
        initToolbar();
        setDividerVisible(false);
        initStatusBar();

        ((SwitchCardLoginBinding) binding).btnRelogin.setOnClickListener(new IndexedClickListener(1));

        // 人脸认证后绑定当前手机号按钮
        ((SwitchCardLoginBinding) binding).btnFaceBind.setOnClickListener(new ActivityClickListener(this, 16));
    }

    @Override
    public final void initData() {
        // Without extras the empty mobiles and "zh" keep their defaults and authParams stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentUserMobile = bundle.getString("currentUserMobile");
            certUserMobile = bundle.getString("certUserMobile");
            language = bundle.getString("language", "zh");
            authParams = bundle.getParcelable("authParams");
        }

        // Only the exact value "en" selects English; any other value, such as "zh-CN", gets
        // Chinese.
        boolean isEnglish = language.equals("en");
        String pageTitle = isEnglish ? "Switch ID login" : "切换证件登录";
        setToolbarTitle(pageTitle);

        // 证件未绑定手机号的情况
        if (TextUtils.isEmpty(certUserMobile)) {
            ((SwitchCardLoginBinding) binding).tvReminder.setPadding(0, DisplayUtils.dpToPx(this, 32.0F), 0, 0);
            ((SwitchCardLoginBinding) binding).tvDescription.setText(isEnglish ?
                "The ID number you entered is already registered on the Beijing Unified Identity Authentication Platform but is not bind to a mobile phone number."
                : "您输入的证件在北京市统一身份认证平台已经注册，但未关联手机号。");
            ((SwitchCardLoginBinding) binding).tvCertMobile.setVisibility(View.GONE);

            // 设置提醒文案
            ReminderTextBuilder reminderBuilder = ReminderTextBuilder.with(((SwitchCardLoginBinding) binding).tvReminder);
            // The reminder is built as a heading, a line separator, then the body, with the
            // builder's type and text fields set between segments before create() finishes it for
            // tvReminder. In this branch tvReminder gets 32dp of top padding, against 12dp in the
            // branch that also shows the bound mobile.
            reminderBuilder.append(isEnglish ? "Reminder:" : "温馨提示：");
            reminderBuilder.apply();
            reminderBuilder.type = 0;
            reminderBuilder.text = ReminderTextBuilder.LINE_SEPARATOR;
            reminderBuilder.append(isEnglish ?
                "For your account security, facial verification is required to confirm that the operation is being performed by the account holder."
                : "为了您的账号安全，需要您进行人脸认证，确认是该账号本人办理。");
            reminderBuilder.create();

            ((SwitchCardLoginBinding) binding).btnRelogin.setVisibility(View.GONE);
            ((SwitchCardLoginBinding) binding).btnFaceBind.setVisibility(View.VISIBLE);

            // With no bound mobile, relogin is hidden and only the face binding button is shown.
            if (isEnglish) {
                ((SwitchCardLoginBinding) binding).btnFaceBind.setText("Bind Current Mobile Number via Facial Auth");
            } else {
                ((SwitchCardLoginBinding) binding).btnFaceBind.setText("通过人脸认证绑定当前手机号");
            }
        } else {
            ((SwitchCardLoginBinding) binding).tvReminder.setPadding(0, DisplayUtils.dpToPx(this, 12.0F), 0, 0);
            ((SwitchCardLoginBinding) binding).tvDescription.setText(isEnglish ?
                "The ID number you entered is bound to the following mobile number on the Beijing Unified Identity Authentication Platform:"
                : "您输入的证件在北京市统一身份认证平台绑定了以下手机号：");
            ((SwitchCardLoginBinding) binding).tvCertMobile.setVisibility(View.VISIBLE);
            ((SwitchCardLoginBinding) binding).tvCertMobile.setText(DisplayUtils.maskMobile(certUserMobile));
            ((SwitchCardLoginBinding) binding).btnRelogin.setVisibility(View.VISIBLE);
            ((SwitchCardLoginBinding) binding).btnFaceBind.setVisibility(View.VISIBLE);

            // In the mismatch case both buttons are shown: one to log in again with the
            // certificate's bound mobile, one to bind the current mobile after face
            // authentication.
            if (isEnglish) {
                ((SwitchCardLoginBinding) binding).btnRelogin.setText("Log in with Unified Auth Mobile Number");
                ((SwitchCardLoginBinding) binding).btnFaceBind.setText("Bind Current Mobile Number via Facial Auth");
            } else {
                ((SwitchCardLoginBinding) binding).btnRelogin.setText("使用统一认证手机号重新登录");
                ((SwitchCardLoginBinding) binding).btnFaceBind.setText("通过人脸认证绑定当前手机号");
            }

            // Both language versions are built in the same order: heading, line break, the current
            // mobile masked, the mismatch phrase, the bound mobile masked, line break, then the
            // advice. The Chinese version adds one closing segment after the bound mobile that the
            // English one lacks.
            if (isEnglish) {
                ReminderTextBuilder reminderBuilder = ReminderTextBuilder.with(((SwitchCardLoginBinding) binding).tvReminder);
                reminderBuilder.append("Reminder:");
                reminderBuilder.apply();
                reminderBuilder.type = 0;
                // The line separator is kept in a local so it can be set again before the advice
                // line; foregroundColor is set to red right after each masked number is appended.
                String lineSeparator = (String) (reminderBuilder.text = ReminderTextBuilder.LINE_SEPARATOR);
                reminderBuilder.append("The mobile number currently used for login");
                reminderBuilder.append(DisplayUtils.maskMobile(currentUserMobile));
                reminderBuilder.foregroundColor = getResources().getColor(R.color.red);
                reminderBuilder.append("is inconsistent with the mobile number bound to the Beijing Unified Identity Authentication Platform");
                reminderBuilder.append(DisplayUtils.maskMobile(certUserMobile));
                reminderBuilder.foregroundColor = getResources().getColor(R.color.red);
                reminderBuilder.apply();
                reminderBuilder.type = 0;
                reminderBuilder.text = lineSeparator;
                reminderBuilder.append("You can change the binding to the current mobile number after facial authentication, or you can continue to log in using the mobile number bound to the unified authentication.");
                reminderBuilder.create();
            } else {
                ReminderTextBuilder reminderBuilder = ReminderTextBuilder.with(((SwitchCardLoginBinding) binding).tvReminder);
                reminderBuilder.append("温馨提示：");
                reminderBuilder.apply();
                reminderBuilder.type = 0;
                String lineSeparator = (String) (reminderBuilder.text = ReminderTextBuilder.LINE_SEPARATOR);
                reminderBuilder.append("您当前登录使用的手机号");
                reminderBuilder.append(DisplayUtils.maskMobile(currentUserMobile));
                reminderBuilder.foregroundColor = getResources().getColor(R.color.red);
                reminderBuilder.append("与北京市统一身份认证平台绑定的手机号");
                reminderBuilder.append(DisplayUtils.maskMobile(certUserMobile));
                reminderBuilder.foregroundColor = getResources().getColor(R.color.red);
                reminderBuilder.append("不一致。");
                reminderBuilder.apply();
                reminderBuilder.type = 0;
                reminderBuilder.text = lineSeparator;
                reminderBuilder.append("您可以使用人脸认证后换绑为当前手机号，也可以继续使用统一认证绑定的手机号重新登录。");
                reminderBuilder.create();
            }
        }

        // authResult receives the response to the bindCurrentMobile call made in onActivityResult;
        // the last flag tells the observe call whether the page is in English.
        observe(((SwitchCardViewModel) viewModel).authResult, new ResponseObserver(this, 3), true, true, language.equals("en"));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with RESULT_OK and non-null data goes on. getByteArrayExtra gives null
        // when "faceData" is missing, and that null is passed on as it is.
        super.onActivityResult(requestCode, resultCode, data);
        // The face verification passed: the current mobile is bound, its login arrives in authResult.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            ((SwitchCardViewModel) viewModel).bindCurrentMobile(currentUserMobile, certUserMobile, data.getByteArrayExtra("faceData"));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the page; any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
