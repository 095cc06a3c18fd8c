/*
 * Shows a phone-binding form and adapts its title, tip and submit label to a bind type read from
 * the intent. For type 3 the phone is shown masked and locked, with change texts. Types 1 and 4
 * show the plain bind tip, and any other type shows the net ID tip. Clicks on submit, the
 * secondary button and send code go to separate listeners, and the view model's three bind results
 * and login status are observed. A RESULT_OK carrying a non-empty userToken from request 610 or
 * 611 is passed back to the caller before the page closes.
 */
package com.talvaria.jingtong.ui.login.natural;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaria.jingtong.utils.SendCodeCountdown;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.utils.DisplayUtils;
import androidx.viewbinding.ViewBindings;

import databinding.BindPhoneBinding;

import views.ViewUtils;

public class BindPhoneActivity extends BaseMvvmActivity {

    /**
     * Phone number from the intent. When it is empty, getPhoneNumber reads the typed field
     * instead.
     */
    public String phone;
    public String loginId;
    public String loginType;
    /**
     * Read from the "type" extra. A missing or 0 value becomes 1, and 3 selects the change-number
     * texts.
     */
    public int bindType;
    /**
     * Created in initView around sendCodeText.
     */
    public SendCodeCountdown countdownTimer;

    // Binds the layout's views and fails when a required one is missing
    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.bind_phone, null, false);
        // id is set to each view's ID just before its lookup, so the exception below can name the
        // missing view. The logo and ll_sms are checked but not stored, and the toolbar's binding
        // is not kept.
        int id = R.id.btn_bind_other;
        Button secondaryButton = (Button) ViewBindings.findChildViewById(view, R.id.btn_bind_other);
        if (secondaryButton != null) {
            id = R.id.tv_send_code;
            TextView sendCodeText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_send_code);
            if (sendCodeText != null) {
                id = R.id.btn_bind_submit;
                Button submitButton = (Button) ViewBindings.findChildViewById(view, R.id.btn_bind_submit);
                if (submitButton != null) {
                    id = R.id.et_code;
                    EditText codeEdit = (EditText) ViewBindings.findChildViewById(view, R.id.et_code);
                    if (codeEdit != null) {
                        id = R.id.et_bind_input;
                        EditText inputEdit = (EditText) ViewBindings.findChildViewById(view, R.id.et_bind_input);
                        if (inputEdit != null) {
                            id = R.id.et_phone;
                            EditText phoneEdit = (EditText) ViewBindings.findChildViewById(view, R.id.et_phone);
                            if (phoneEdit != null) {
                                id = R.id.iv_logo;
                                if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_logo) != null) {
                                    id = R.id.ll_sms;
                                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_sms) != null) {
                                        id = R.id.toolbar_include;
                                        View includedView = ViewBindings.findChildViewById(view, R.id.toolbar_include);
                                        if (includedView != null) {
                                            ViewUtils.bind(includedView);
                                            id = R.id.tv_bind_tip;
                                            TextView tipText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bind_tip);
                                            if (tipText != null) {
                                                id = R.id.tv_title;
                                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                                if (titleText != null) {
                                                    return new BindPhoneBinding((FrameLayout) view, secondaryButton,
                                                            sendCodeText, submitButton, codeEdit, inputEdit, phoneEdit,
                                                            tipText, titleText);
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
        // Reached only when a lookup returned null. For example, a layout without tv_title gives a
        // message naming tv_title.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        // initData casts viewModel to this class for the four observed fields, so the two must
        // match.
        return MineInfoViewModel.class;
    }

    public final String getPhoneNumber() {
        // A non-empty phone from the intent is returned as is, even if the field was edited. For
        // type 3 this gives the real number rather than the masked text shown.
        return TextUtils.isEmpty(phone) ? ((BindPhoneBinding) binding).phoneEdit.getText().toString().trim() : phone;
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();
        // If there is no intent, bindType stays at its starting 0, skips the conversion to 1, and
        // the final else branch below picks the net ID tip.
        if (getIntent() != null) {
            // getIntExtra returns 0 when "type" is absent, and the check below turns that into 1.
            bindType = intent.getIntExtra("type", 0);
            loginId = intent.getStringExtra("loginId");
            loginType = intent.getStringExtra("loginType");
            phone = intent.getStringExtra("phone");
            // A missing type counts as type 1
            if (0 == bindType) {
                bindType = 1;
            }
            if (!TextUtils.isEmpty(phone)) {
                // Type 3 shows maskMobile(phone) in a disabled field. Other types show the full
                // number, which stays editable.
                if (3 == bindType) {
                    ((BindPhoneBinding) binding).phoneEdit.setText(DisplayUtils.maskMobile(phone));
                    ((BindPhoneBinding) binding).phoneEdit.setEnabled(false);
                } else {
                    ((BindPhoneBinding) binding).phoneEdit.setText(phone);
                }
            }
        }
        // Type 3 uses the change title, change tip and bind_phone_submit label. Types 1 and 4 use
        // the plain bind tip. Any other value, such as 2, uses the net ID tip. Every type except 3
        // labels submit 登录.
        if (3 == bindType) {
            ((BindPhoneBinding) binding).titleText.setText(R.string.bind_phone_change_title);
            ((BindPhoneBinding) binding).tipText.setText(R.string.bind_phone_change_tip);
            ((BindPhoneBinding) binding).submitButton.setText(getResources().getString(R.string.bind_phone_submit));
        } else if (1 == bindType || 4 == bindType) {
            ((BindPhoneBinding) binding).titleText.setText(R.string.bind_phone_title);
            ((BindPhoneBinding) binding).tipText.setText(R.string.bind_phone_tip);
            ((BindPhoneBinding) binding).submitButton.setText("登录");
        } else {
            ((BindPhoneBinding) binding).titleText.setText(R.string.bind_phone_title);
            ((BindPhoneBinding) binding).tipText.setText(R.string.bind_phone_tip_net_id);
            ((BindPhoneBinding) binding).submitButton.setText("登录");
        }
        // The three bind result streams share one observer class, told apart by its int argument.
        observe(((MineInfoViewModel) viewModel).supplyMobileResult, new BindResultObserver(this, 0));
        observe(((MineInfoViewModel) viewModel).netIdSupplyResult, new BindResultObserver(this, 1));
        observe(((MineInfoViewModel) viewModel).updateMobileResult, new BindResultObserver(this, 2));
        observe(((MineInfoViewModel) viewModel).loginStatusEvent, new LoginStatusObserver(this));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request codes 610 and 611, with RESULT_OK and a non-empty userToken, return the
        // token and close the page; in every other case the page stays open.
        if (610 == requestCode ||
                611 == requestCode) {
            if (data != null) {
                String userToken = data.getStringExtra("userToken");
                if (!TextUtils.isEmpty(userToken)) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("userToken", userToken);
                    setResult(RESULT_OK, resultIntent);
                    new EventBus().post(new androidx.media3.exoplayer.source.F(27));
                    finish();
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Closes the page without calling setResult, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        initToolbar();
        showBackButton(false);

        ((BindPhoneBinding) binding).submitButton.setOnClickListener(new NativeBridge(this, 0));
        ((BindPhoneBinding) binding).secondaryButton.setOnClickListener(new DeviceModuleCompanion(this));
        ((BindPhoneBinding) binding).sendCodeText.setOnClickListener(new NativeBridge(this, 1));

        // Built around sendCodeText, the same view whose click listener is set above.
        countdownTimer = new SendCodeCountdown(((BindPhoneBinding) binding).sendCodeText);
    }

    /**
     * The same 0 that getIntExtra returns for a missing type, which initData then replaces with 1.
     */
    public static final int defaultType = 0;
}
