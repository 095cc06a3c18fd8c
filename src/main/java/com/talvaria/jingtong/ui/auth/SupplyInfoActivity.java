/*
 * Builds the identity-verification screen where the user enters a phone number, an SMS code and an
 * ID card number, then submits them. createBinding inflates the layout and checks for every
 * required view, failing fast if one is absent. initView reads the login extras, sets up the
 * toolbar and the link colour, and attaches listeners to the inputs, the send-code text and the
 * submit button. initData then builds the clickable agreement text and subscribes to the
 * SupplyInfoViewModel result and click LiveData. initData reads linkColor, so linkColor must
 * already be set by initView.
 */
package com.talvaria.jingtong.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvaria.jingtong.utils.SendCodeCountdown;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.utils.ReminderTextBuilder;
import androidx.viewbinding.ViewBindings;

import bindings.ActivitySupplyInfoBinding;
import bindings.InputItemBinding;
import component.IncludeViewBinding;
import loading.LoadingObserver;
import panel.AgreementBarBinding;

public class SupplyInfoActivity extends BaseMvvmActivity {
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    /**
     * Set to true in the constructor, so the agreement starts out accepted.
     */
    public boolean agreed;

    /**
     * Copied from the launching Intent in initView; it is null when the extra is missing, because
     * getStringExtra returns null for an absent key.
     */
    public String loginId;

    public String bizSeq;

    /**
     * Resolved from R.color.login_theme_blue in initView and used as the span colour for both
     * agreement links in initData; while it is unset the field is 0.
     */
    public int linkColor;

    /**
     * Countdown bound to the same sendCodeText view that gets the send-code click listener; it is
     * created in initView.
     */
    public SendCodeCountdown sendCodeHelper;

    public SupplyInfoActivity() {
        agreed = true;
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and attachToRoot false, so the root stays detached and the
        // returned binding owns the view tree.
        View root = getLayoutInflater().inflate(R.layout.activity_supply_info, null, false);
        // id of the view currently looked up, reported if it is missing
        int id = R.id.auth_tv_tip;
        TextView topText = (TextView) ViewBindings.findChildViewById(root, R.id.auth_tv_tip);
        if (topText != null) {
            id = R.id.tv_send_code;
            TextView sendCodeText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_send_code);
            if (sendCodeText != null) {
                id = R.id.auth_btn_submit;
                Button submitButton = (Button) ViewBindings.findChildViewById(root, R.id.auth_btn_submit);
                if (submitButton != null) {
                    id = R.id.auth_id_card_item;
                    View idCardView = ViewBindings.findChildViewById(root, R.id.auth_id_card_item);
                    if (idCardView != null) {
                        // The ID-card row is an included layout, so its subviews are bound through
                        // InputItemBinding rather than looked up on root.
                        InputItemBinding idCardLayout = InputItemBinding.bindIdCard(idCardView);
                        id = R.id.cb_agree;
                        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(root, R.id.cb_agree);
                        if (checkBox != null) {
                            id = R.id.et_phone;
                            EditText firstEdit = (EditText) ViewBindings.findChildViewById(root, R.id.et_phone);
                            if (firstEdit != null) {
                                id = R.id.auth_et_sms_code;
                                EditText secondEdit = (EditText) ViewBindings.findChildViewById(root, R.id.auth_et_sms_code);
                                if (secondEdit != null) {
                                    id = R.id.auth_phone_item;
                                    View phoneView = ViewBindings.findChildViewById(root, R.id.auth_phone_item);
                                    if (phoneView != null) {
                                        InputItemBinding phoneLayout = InputItemBinding.bindPhone(phoneView);
                                        id = R.id.tv_agreement;
                                        TextView agreementText = (TextView) ViewBindings.findChildViewById(root, R.id.tv_agreement);
                                        if (agreementText != null) {
                                            id = R.id.toolbar_include;
                                            View includeView = ViewBindings.findChildViewById(root, R.id.toolbar_include);
                                            if (includeView != null) {
                                                // The toolbar include must be present for the check
                                                // to pass, but its binding is not kept in
                                                // ActivitySupplyInfoBinding.
                                                IncludeViewBinding.bind(includeView);
                                                id = R.id.auth_agreement_bar;
                                                View barView = ViewBindings.findChildViewById(root, R.id.auth_agreement_bar);
                                                if (barView != null) {
                                                    AgreementBarBinding agreementBar = AgreementBarBinding.bind(barView);
                                                    // The cast requires the layout's root element to be
                                                    // a RelativeLayout; any other root type throws
                                                    // ClassCastException here.
                                                    return new ActivitySupplyInfoBinding((RelativeLayout) root, topText,
                                                            sendCodeText, submitButton, idCardLayout, checkBox, firstEdit,
                                                            secondEdit, phoneLayout, agreementText, agreementBar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id holds the missing view. For example, if
        // tv_agreement is absent, the first eight lookups succeed, id is R.id.tv_agreement, and
        // the message ends with that view's full resource name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        // Tells the base class which ViewModel to create; initData casts the inherited viewModel
        // field to this type.
        return SupplyInfoViewModel.class;
    }

    @Override
    public final void initData() {
        getIntent().getExtras();

        // Both URLs are read once here and captured by the click listeners, so a later change to
        // them does not affect text that is already built.
        String userAgreement = AppLaunchHelper.getUserAgreementUrl();

        String privacyAgreement = AppLaunchHelper.getPrivacyPolicyUrl();

        ReminderTextBuilder builder = ReminderTextBuilder.with(((ActivitySupplyInfoBinding) binding).agreementText);

        // The leading sentence comes from a string resource, while the link labels below are
        // literals.
        builder.append(getString(R.string.auth_agreement_prefix));

        builder.append("\u300a\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b");

        // Each link gets its own ShareAgreementListener, carrying its URL and index 0 here or
        // index 1 for the privacy link.
        builder.setClickSpan(linkColor,
                new ShareAgreementListener(this, userAgreement, 0));

        builder.apply();

        // 追加“及”
        builder.append("\u53ca");

        // 追加可点击文字《隐私政策》及点击事件
        builder.append("\u300a\u9690\u79c1\u653f\u7b56\u300b");

        builder.setClickSpan(linkColor,
                new ShareAgreementListener(this, privacyAgreement, 1));

        builder.apply();

        // create runs once, after both clickable segments and their spans are added.
        builder.create();
        // The result LiveData is observed through a LoadingObserver tied to this activity.
        observe(((SupplyInfoViewModel) viewModel).resultLiveData, new LoadingObserver(this, 2), true, false, false);

        observe(((SupplyInfoViewModel) viewModel).clickTrigger, new NavigationClickListener(this, 7));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The base class handles the new Intent first; the extras read after it are not stored.
        super.onNewIntent(intent);
        intent.getExtras();
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // Both values are read from the Intent that started the activity; onNewIntent does not
        // refresh them.
        loginId = getIntent().getStringExtra("loginId");

        bizSeq = getIntent().getStringExtra("bizSeq");

        initToolbar();

        setToolbarTitle("\u8eab\u4efd\u9a8c\u8bc1");

        initStatusBar();

        setBottomVisible(false);

        // Set here, before initData builds the spans that use it.
        linkColor = getResources().getColor(R.color.login_theme_blue);

        ((ActivitySupplyInfoBinding) binding).phoneLayout.actionView.setOnClickListener(new OneMinuteCheckClickListener(this, 0));

        ((ActivitySupplyInfoBinding) binding).phoneLayout.eyeEditText.setEyeEditTextListener(new PhoneEyeListener(this));

        ((ActivitySupplyInfoBinding) binding).phoneLayout.eyeEditText.editText.addTextChangedListener(new SimpleTextWatcher(this, 0));

        ((ActivitySupplyInfoBinding) binding).idCardLayout.eyeEditText.setEyeEditTextListener(new IdCardEyeListener(this));

        ((ActivitySupplyInfoBinding) binding).idCardLayout.eyeEditText.editText.addTextChangedListener(new SimpleTextWatcher(this, 1));

        ((ActivitySupplyInfoBinding) binding).agreementBar.userAgreementItem.setOnClickListener(new AgreementLinkClickListener(this));

        ((ActivitySupplyInfoBinding) binding).agreementBar.privacyItem.setOnClickListener(new PrivacyLinkClickListener(this));

        ((ActivitySupplyInfoBinding) binding).sendCodeText.setOnClickListener(new OneMinuteCheckClickListener(this, 1));

        // Wraps sendCodeText after its click listener is attached, so the helper and the listener
        // act on the same view.
        sendCodeHelper = new SendCodeCountdown(((ActivitySupplyInfoBinding) binding).sendCodeText);

        ((ActivitySupplyInfoBinding) binding).submitButton.setOnClickListener(new OneMinuteCheckClickListener(this, 2));
    }
}
