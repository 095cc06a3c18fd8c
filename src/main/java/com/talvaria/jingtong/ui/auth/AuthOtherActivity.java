/*
 * Identity confirmation screen that asks the user to confirm they are the named person and shows
 * the user agreement and privacy policy links. initView sets the toolbar, the link colour, the two
 * button listeners and an enlarged touch area for the agreement row. initData reads the intent
 * through handleIntentData and observes the view model's authResult. handleIntentData builds the
 * clickable agreement text and picks the displayed name, either from the queryParams JSON when
 * authMode is 1 or from the current user, and runs again from onNewIntent. createBinding inflates
 * the layout by hand and throws when a required view is absent.
 */
package com.talvaria.jingtong.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import bindings.ActivityAuthOtherBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.ReminderTextBuilder;
import androidx.viewbinding.ViewBindings;

import includes.IncludeLayoutBinding;
import logging.AppLog;
import observers.ResultObserver;
import touch.TouchAreaExpander;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthOtherActivity extends BaseMvvmActivity {

    public static final int DEFAULT_VALUE = 0;

    public final facecheck.CameraPermissionHelper permissionHelper = new facecheck.CameraPermissionHelper(this);
    public int authMode;
    public String securitySettingId;
    public String serviceCode;
    public byte[] rawData;
    public String queryParams;
    /**
     * Read by handleIntentData for the link spans and set in initView. Until initView runs it
     * holds 0.
     */
    public int textColor;

    /**
     * When the intent has no extras, the fields keep their previous values, so a later call
     * without extras reuses the last securitySettingId, serviceCode, queryParams and authMode.
     */
    public final void handleIntentData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            securitySettingId = bundle.getString("securitySettingRelevantId");
            serviceCode = bundle.getString("serviceCode");
            queryParams = bundle.getString("queryParams");
            // A missing authMode becomes 0, which sends the name lookup below to the current-user
            // branch.
            authMode = bundle.getInt("authMode", 0);
        }

        setToolbarTitle("身份验证");
        String protocolUrl = AppLaunchHelper.getUserAgreementUrl();
        String privacyUrl = AppLaunchHelper.getPrivacyPolicyUrl();
        // The 0 and 1 given to BindPhoneViewModel, each paired with its URL, set the
        // user-agreement span apart from the privacy-policy span.
        ReminderTextBuilder reminderTextBuilder = ReminderTextBuilder.with(((ActivityAuthOtherBinding) binding).tvAgreement);
        reminderTextBuilder.append("我已仔细阅读并同意");
        reminderTextBuilder.append("《用户服务协议》");
        reminderTextBuilder.setClickSpan(this.textColor, new BindPhoneViewModel(this, protocolUrl, 0));
        reminderTextBuilder.setBold();
        reminderTextBuilder.append("及");
        reminderTextBuilder.append("《隐私政策》");
        reminderTextBuilder.setClickSpan(this.textColor, new BindPhoneViewModel(this, privacyUrl, 1));
        reminderTextBuilder.setBold();
        reminderTextBuilder.create();

        // If no branch finds a name, the tip reads "请确保为  本人操作" with two spaces around the empty
        // name.
        String name = "";
        // For a foreign passport the name is "firstName surName": for example, firstName "Ann" and
        // surName "Lee" give "Ann Lee". Otherwise it is certName. optString yields "" for missing
        // keys.
        if (1 == this.authMode) {

            try {
                // Malformed queryParams throws JSONException here. The error is only logged, and
                // name stays whatever was assigned before the failure.
                final JSONObject jsonObject = new JSONObject(queryParams);
                String certType = jsonObject.optString("certType");
                name = jsonObject.optString("certName");
                if (CertType.FOREIGNER_PASSPORT.getCode().equals(certType)) {
                    name = jsonObject.optString("firstName") + " " + jsonObject.optString("surName");
                }
            } catch (final JSONException e) {

                AppLog.log(AuthOtherActivity.class.getSimpleName(), "handleIntentData: ");
            }

        } else {
            // Outside authMode 1, the logged-in user is used, with first and last name for a
            // foreign passport. With no user, name stays empty.
            UserInfo userInfo = AppLaunchHelper.getCurrentUserInfo();
            if (userInfo != null) {
                boolean isForeigner = CertType.FOREIGNER_PASSPORT.getCode().equals(userInfo.getCtype());
                name = isForeigner ? userInfo.getFirstName() + " " + userInfo.getLastName() : userInfo.getName();
            }
        }

        ((ActivityAuthOtherBinding) binding).tvConfirmTip.setText("请确保为 " + name + " 本人操作");
    }

    @Override
    public final Class getViewModelClass() {
        return AuthOtherViewModel.class;
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_auth_other, null, false);
        // Each lookup first stores its id, so when a view is missing the exception names the first
        // absent one. The banner and the toolbar include are only checked for presence and are not
        // kept in the binding.
        int id = R.id.auth_tv_tip;
        TextView tvConfirmTip = (TextView) ViewBindings.findChildViewById(view, R.id.auth_tv_tip);
        if (tvConfirmTip != null) {
            id = R.id.auth_ll_agreement;
            LinearLayout llAgreement = (LinearLayout) ViewBindings.findChildViewById(view, R.id.auth_ll_agreement);
            if (llAgreement != null) {
                id = R.id.btn_bind_other;
                Button btnConfirm = (Button) ViewBindings.findChildViewById(view, R.id.btn_bind_other);
                if (btnConfirm != null) {
                    id = R.id.auth_btn_other;
                    Button btnOther = (Button) ViewBindings.findChildViewById(view, R.id.auth_btn_other);
                    if (btnOther != null) {
                        id = R.id.cb_agree;
                        CheckBox cbAgreement = (CheckBox) ViewBindings.findChildViewById(view, R.id.cb_agree);
                        if (cbAgreement != null) {
                            id = R.id.auth_iv_banner;
                            if ((ImageView) ViewBindings.findChildViewById(view, R.id.auth_iv_banner) != null) {
                                id = R.id.tv_agreement;
                                TextView tvAgreement = (TextView) ViewBindings.findChildViewById(view, R.id.tv_agreement);
                                if (tvAgreement != null) {
                                    id = R.id.toolbar_include;
                                    View includeView = ViewBindings.findChildViewById(view, R.id.toolbar_include);
                                    if (includeView != null) {
                                        // The returned include binding is not stored.
                                        IncludeLayoutBinding.bind(includeView);
                                        return new ActivityAuthOtherBinding((LinearLayout) view, tvConfirmTip,
                                                llAgreement, btnConfirm, btnOther, cbAgreement, tvAgreement);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then holds that view's resource id.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        handleIntentData(getIntent());

        // Results of the view model's authentication flow are delivered to a ResultObserver built
        // with this activity and 1.
        observe(((AuthOtherViewModel) viewModel).authResult, new ResultObserver(this, 1), true, false, false);
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        initToolbar();
        setToolbarTitle("身份验证");
        showBackButton();
        setDividerVisible(false);

        // Must be set before handleIntentData builds the spans, or the links are coloured with 0.
        this.textColor = getResources().getColor(R.color.login_theme_blue);
        ((ActivityAuthOtherBinding) binding).btnOther.setOnClickListener(new OtherButtonClickListener(this));

        ((ActivityAuthOtherBinding) binding).btnConfirm.setOnClickListener(new AuthClickListener(this, 3));

        // Grows the agreement row's touch area by 5 dp on each side. The work is posted to the
        // checkbox so it runs later on the UI thread, once the view is attached.
        int dim5 = DisplayUtils.dpToPx(this, 5.0F);
        TouchAreaExpander expander = new TouchAreaExpander(((ActivityAuthOtherBinding) binding).llAgreement, dim5, dim5, dim5, dim5);
        View checkBox = ((ActivityAuthOtherBinding) binding).cbAgreement;
        checkBox.post(new com.talvaria.jingtong.utils.OwnerTask(expander, 11, checkBox, false));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-reads the extras, so a reused instance shows the new mode and name.
        handleIntentData(intent);
    }
}
