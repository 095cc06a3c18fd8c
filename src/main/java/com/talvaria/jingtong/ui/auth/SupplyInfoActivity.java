package com.talvaria.jingtong.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvaria.jingtong.utils.SendCodeCountdown;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.utils.ReminderTextBuilder;
import com.google.android.gms.internal.mlkit_vision_common.L2;

import bindings.ActivitySupplyInfoBinding;
import bindings.InputItemBinding;
import component.IncludeViewBinding;
import loading.LoadingObserver;
import panel.AgreementBarBinding;

/**
 * Screen that collects extra identity details (ID card, phone, verification code) together with
 * agreement consent.
 */
public class SupplyInfoActivity extends BaseMvvmActivity {
    public static final int defaultMode;

    static {
        defaultMode = 0;
    }

    public boolean agreed;

    public String loginId;

    public String bizSeq;

    public int linkColor;

    public SendCodeCountdown sendCodeHelper;

    public SupplyInfoActivity() {
        // Agreement starts accepted; any check before the user touches the checkbox sees true.
        agreed = true;
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated without a parent and not attached; the root is later cast to RelativeLayout, so
        // the layout's top element must be one.
        View root = getLayoutInflater().inflate(2131558477, null, false);
        // id of the view currently looked up, reported if it is missing
        int id = 2131361963;
        // Each lookup sets id first, so the exception below names exactly the first view that was
        // missing; keep that order when adding views.
        TextView topText = (TextView) L2.a(2131361963, root);
        if (topText != null) {
            id = 2131362027;
            TextView sendCodeText = (TextView) L2.a(2131362027, root);
            if (sendCodeText != null) {
                id = 2131362041;
                Button submitButton = (Button) L2.a(2131362041, root);
                if (submitButton != null) {
                    id = 2131362159;
                    View idCardView = L2.a(2131362159, root);
                    if (idCardView != null) {
                        InputItemBinding idCardLayout = InputItemBinding.bindIdCard(idCardView);
                        id = 2131362189;
                        CheckBox checkBox = (CheckBox) L2.a(2131362189, root);
                        if (checkBox != null) {
                            id = 2131362395;
                            EditText firstEdit = (EditText) L2.a(2131362395, root);
                            if (firstEdit != null) {
                                id = 2131362396;
                                EditText secondEdit = (EditText) L2.a(2131362396, root);
                                if (secondEdit != null) {
                                    id = 2131362994;
                                    View phoneView = L2.a(2131362994, root);
                                    if (phoneView != null) {
                                        InputItemBinding phoneLayout = InputItemBinding.bindPhone(phoneView);
                                        id = 2131363133;
                                        TextView agreementText = (TextView) L2.a(2131363133, root);
                                        if (agreementText != null) {
                                            id = 2131363529;
                                            View includeView = L2.a(2131363529, root);
                                            if (includeView != null) {
                                                // Only the lookup matters here; the resulting
                                                // binding is not kept in ActivitySupplyInfoBinding.
                                                IncludeViewBinding.bind(includeView);
                                                id = 2131363710;
                                                View barView = L2.a(2131363710, root);
                                                if (barView != null) {
                                                    AgreementBarBinding agreementBar = AgreementBarBinding.bind(barView);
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
        // Reached only when some lookup returned null; id still holds that view's id.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        return SupplyInfoViewModel.class;
    }

    /**
     * Builds the agreement text and subscribes to the view model. It reads linkColor, which is 0
     * until initView has run.
     */
    @Override
    public final void initData() {
        getIntent().getExtras();

        String userAgreement = AppLaunchHelper.getUserAgreementUrl();

        String privacyAgreement = AppLaunchHelper.getPrivacyPolicyUrl();

        // Each clickable segment is appended and then committed before the next plain text, so the
        // click span covers only the preceding title.
        ReminderTextBuilder builder = ReminderTextBuilder.with(((ActivitySupplyInfoBinding) binding).agreementText);

        builder.append(getString(2132018039));

        builder.append("\u300a\u7528\u6237\u670d\u52a1\u534f\u8bae\u300b");

        // Both links use the same listener class; only the URL and the final int differ between
        // them.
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

        builder.create();
        // Observation and click binding are registered here rather than in initView, so they
        // depend on this method being called.
        observe(((SupplyInfoViewModel) viewModel).resultLiveData, new LoadingObserver(this, 2), true, false, false);

        observe(((SupplyInfoViewModel) viewModel).clickTrigger, new NavigationClickListener(this, 7));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getExtras();
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, so loginId and bizSeq may be null.
        loginId = getIntent().getStringExtra("loginId");

        bizSeq = getIntent().getStringExtra("bizSeq");

        initToolbar();

        setToolbarTitle("\u8eab\u4efd\u9a8c\u8bc1");

        initStatusBar();

        setBottomVisible(false);

        // The colour is read here so the agreement links built later use it.
        linkColor = getResources().getColor(2131101427);

        ((ActivitySupplyInfoBinding) binding).phoneLayout.actionView.setOnClickListener(new OneMinuteCheckClickListener(this, 0));

        ((ActivitySupplyInfoBinding) binding).phoneLayout.eyeEditText.setEyeEditTextListener(new PhoneEyeListener(this));

        ((ActivitySupplyInfoBinding) binding).phoneLayout.eyeEditText.editText.addTextChangedListener(new SimpleTextWatcher(this, 0));

        ((ActivitySupplyInfoBinding) binding).idCardLayout.eyeEditText.setEyeEditTextListener(new IdCardEyeListener(this));

        ((ActivitySupplyInfoBinding) binding).idCardLayout.eyeEditText.editText.addTextChangedListener(new SimpleTextWatcher(this, 1));

        ((LinearLayout) ((ActivitySupplyInfoBinding) binding).agreementBar.userAgreementItem).setOnClickListener(new AgreementLinkClickListener(this));

        ((LinearLayout) ((ActivitySupplyInfoBinding) binding).agreementBar.privacyItem).setOnClickListener(new PrivacyLinkClickListener(this));

        ((ActivitySupplyInfoBinding) binding).sendCodeText.setOnClickListener(new OneMinuteCheckClickListener(this, 1));

        // sendCodeHelper is null until this line; it wraps the same TextView that already has the
        // send-code click listener.
        sendCodeHelper = new SendCodeCountdown(((ActivitySupplyInfoBinding) binding).sendCodeText);

        ((ActivitySupplyInfoBinding) binding).submitButton.setOnClickListener(new OneMinuteCheckClickListener(this, 2));
    }
}
