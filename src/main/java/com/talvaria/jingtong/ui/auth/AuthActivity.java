/*
 * Collects identity details for real-name verification across several document types, or bank-card
 * details, and passes them to AuthViewModel requests. initData and onNewIntent run
 * readIntentExtras, which chooses bank mode (authMode 4 or 5) or document mode, and then
 * observeData, which re-registers the result observers. In document mode, switchCardType shows the
 * rows for the chosen type and saves the old type's input in cachedInfoByType, and fillCachedInfo
 * prefills from that cache or from stored certificate info. Submission mostly runs checkAge before
 * a callback continues, and face data returned to onActivityResult drives buildAuthParams to send
 * the type-specific request. Unmasked values are carried in input tags, and suppressTextWatch
 * brackets every programmatic fill.
 */
package com.talvaria.jingtong.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import bindings.PassportFormBinding;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.base.mvvm.BaseRepository;
import com.talvaria.jingtong.base.view.EyeEditText;
import com.talvaria.jingtong.business.RowViews;
import com.talvaria.jingtong.business.UserManager;
import com.talvaria.jingtong.dialog.CommonDialog;
import com.talvaria.jingtong.ui.auth.bean.AuthParams;
import com.talvaria.jingtong.ui.auth.bean.IDCardTypeEntity;
import com.talvaria.jingtong.ui.auth.bean.OcrResponse;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.utils.AppUtils;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.DialogUtils;
import com.talvaria.jingtong.utils.ReminderTextBuilder;
import androidx.viewbinding.ViewBindings;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import bankform.BankCardFormBinding;
import bindings.ActivityAuthBinding;
import bindings.InputRowBinding;
import bindings.OptionRowBinding;
import bindings.PickerRowBinding;
import bindings.SelectRowBinding;
import click.IndexedClickListener;
import country.Country;
import holder.ViewTriple;
import inputrow.InputRowHolder;
import level.AuthLevelManager;
import logging.AppLog;
import logging.LogHelper;
import observer.ResultObserver;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import picker.DateEntity;
import region.CountryRepository;
import touch.TouchAreaExpander;
import validity.ValidityRowBinding;

/**
 * 实名认证Activity
 * 功能：支持大陆/港澳/台湾/外籍等多种证件类型的实名认证
 * 支持OCR拍照识别、人脸比对、银行卡认证
 */
public class AuthActivity extends BaseMvvmActivity {

    public static final int INITIAL_STATE = 0;

    /**
     * Face data from the request-1000 result. onActivityResult stores it here before passing it to
     * buildAuthParams, and submit sets it back to null after issuing a passport bank request.
     */
    public byte[] faceData;

    // 协议文本颜色值
    public int themeColor;
    /** 当前选中的证件类型 */
    public IDCardTypeEntity cardType;
    /**
     * Countdown helper for the get-code button. readIntentExtras creates it only in bank mode,
     * seeding it with the button's default text color at that moment and an English-label flag
     * copied from isBankCard.
     */
    public com.talvaria.jingtong.utils.SendCodeCountdown linkStyle;
    /**
     * Task that may be queued on handler. cancelPendingAction removes it from the queue and nulls
     * this field. Both onDestroy and the passport branch of buildAuthParams call
     * cancelPendingAction, so a queued task does not run after those points.
     */
    public com.talvaria.jingtong.utils.UiTask pendingRunnable;
    public long lastActionTime;
    /**
     * Read from the "type" extra only when isRecreate is false, so a call from onNewIntent keeps
     * the first value while authMode is read again. A value of 1 enables the level-based tip text,
     * and 2 with level L2 changes the tip in the logout scene.
     */
    public int type;
    /**
     * Read from the same "type" extra on every readIntentExtras call, and 0 is turned into 1.
     * Values 4 and 5 select bank mode. Value 1 leads submit to AuthCallback index 0, and values 2
     * and 3 show the ID validity row for mainland cards. Value 3 also changes the submit label and
     * hides the agreement.
     */
    public int authMode;
    /**
     * 是否显示更换证件类型的按钮
     */
    public boolean showSwitch;
    /**
     * Read from the "authLevel" extra, which defaults to 3 when the key is absent.
     */
    public int authLevel;
    /** 登录ID */
    public String loginId;
    public String loginType;
    /** 安全设置关联ID */
    public String securitySettingId;
    /** 证件类型ID */
    public int idType;
    /** 服务编码 */
    public String serviceCode;
    /**
     * Full name taken from certificate info when fillCachedInfo writes the name row.
     * buildAuthParams sends this value instead of the displayed name when the display contains '*'
     * and equals DisplayUtils.maskName of this value.
     */
    public String certName;
    /** 调试类型 */
    public int debugType;
    /** 银联认证参数 */
    public AuthParams authParams;
    /** 接口返回的用户证件信息 */
    public UserInfo.UserCertInfo userCertInfo;
    /**
     * Certificate info that fillCachedInfo uses directly, with no type check, when
     * cachedInfoByType has no entry for the type. switchCardType clears the passport fields and
     * nulls this field before its own fillCachedInfo call, so that call never sees it.
     */
    public UserInfo.UserCertInfo cachedCertInfo;
    /**
     * Read from "gat-update-expand-info". When true, readIntentExtras sets allowEdit to false and
     * does not disable the passport number or ID inputs for users who already have certificate
     * info. It is also sent with the pass-card and residence-permit requests.
     */
    public boolean updateExpandInfo;
    /**
     * Sent as the underAgeCheck argument when face data arrives in onActivityResult, and as the
     * matching argument of bankAuth. It starts as "0".
     */
    public String sourceCode = "0";
    /** 认证场景：logout、switchAccount */
    public String scene = "";
    /** 程序填充输入框时置为false */
    public boolean suppressTextWatch = true;
    /** 按证件类型缓存用户输入的姓名/证件号/脱敏状态 */
    public final HashMap<String, CachedCertInfo> cachedInfoByType = new HashMap<>();
    /** 主线程队列 */
    public final Handler handler = new Handler();
    /** 当前是否为护照（英文界面） */
    public boolean isBankCard = false;
    /**
     * Set to false by readIntentExtras when updateExpandInfo is true or debugType is 1.
     * readIntentExtras never sets it back to true.
     */
    public boolean allowEdit = true;
    /**
     * Makes sure the three passport text watchers are attached only once. switchCardType can run
     * many times, and each addTextChangedListener call would otherwise stack another watcher on
     * the same field.
     */
    private boolean passportWatchersAdded;
    public final com.talvaria.jingtong.utils.DeferredStep pendingAction = new com.talvaria.jingtong.utils.DeferredStep(this, 11);

    /**
     * Submits the form. In bank mode it reads the bank name, card number, phone and code; without
     * authParams nothing happens. The passport path sends bankAuth at once, and other types first
     * pass the authParams ID number to checkAge. In document mode the visible ID number goes to
     * checkAge, and the AuthCallback index depends on authMode.
     */
    public static void submit(AuthActivity activity) {
        if (activity.isBankAuthMode()) {
            if (activity.authParams != null) {
                // The casts treat bankCardForm.first as the bank-name row, second as the outer
                // layout and third as the card form. Any change to how createBinding fills the
                // ViewTriple must keep these roles.
                String bankName = ((InputRowBinding) ((ActivityAuthBinding) activity.binding).bankCardForm.first).input.getText().toString();
                String cardNumber = ((BankCardFormBinding) ((ActivityAuthBinding) activity.binding).bankCardForm.third).cardNumberInput.getText().toString();
                String phone = ((BankCardFormBinding) ((ActivityAuthBinding) activity.binding).bankCardForm.third).phoneInput.getText().toString();
                String code = ((BankCardFormBinding) ((ActivityAuthBinding) activity.binding).bankCardForm.third).codeInput.getText().toString();
                // isBankCard marks the international passport. This path skips checkAge, and
                // checkAge would call back at once for it anyway, because it only tests mainland
                // ID cards.
                if (activity.isBankCard) {
                    ((AuthViewModel) activity.viewModel)
                            .bankAuth(activity.authParams, bankName, cardNumber, phone, code, activity.loginId,
                                    activity.sourceCode, activity.securitySettingId, activity.serviceCode, activity.scene);
                    // Drops the stored face data once the passport bank request has been issued;
                    // return stops the age-check path below from also running.
                    activity.faceData = null;
                    return;
                }
                // The four entered values go into BankAuthAgeCallback so they are available when
                // checkAge invokes it, directly or through the under-age dialog callback.
                activity.checkAge(activity.authParams.idCard, new BankAuthAgeCallback(activity, bankName, cardNumber, phone, code));
            }
            return;
        }
        // authMode 1, which also covers an intent that carried 0, uses AuthCallback index 0. Any
        // other non-bank mode falls through and uses index 1.
        if (activity.authMode == 1) {
            // getIdCardNumber prefers the tag, so the full number is age-checked even when the
            // field shows a masked value.
            activity.checkAge(activity.getIdCardNumber(), new AuthCallback(activity, 0));
            return;
        }
        activity.checkAge(activity.getIdCardNumber(), new AuthCallback(activity, 1));
    }

    /**
     * 格式化日期 "20221230" -> "2022-12-30"
     */
    public static String formatDate(String dateStr) {
        // Only input of exactly eight characters is parsed. Null, empty and other lengths come
        // back unchanged, including text already in dashed form, so a second call leaves formatted
        // text as it is.
        if (TextUtils.isEmpty(dateStr) || dateStr.length() != 8) {
            return dateStr;
        }
        try {
            java.text.SimpleDateFormat inputFormat = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault());
            java.text.SimpleDateFormat outputFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());

            // A parse failure, such as eight non-digit characters, is logged by the catch below
            // and the input is returned unchanged.
            java.util.Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (Exception e) {
            AppLog.exception("AuthActivity", e);
            return dateStr;
        }
    }

    /**
     * 隐藏View - 如果当前未隐藏则设置为GONE
     *
     * @param views 可变参数View列表
     */
    public static void hideViews(View... views) {
        // Null entries and views already GONE are skipped, so callers can pass a mixed list
        // without checks and visibility is only written when it changes.
        for (View v : views) {
            if (v != null && v.getVisibility() != View.GONE) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示View - 如果当前不可见则设置为VISIBLE
     *
     * @param views 可变参数View列表
     */
    public static void showViews(View... views) {
        for (View v : views) {
            // Same rules as hideViews: null entries are skipped, and only views not yet VISIBLE
            // are changed.
            if (v != null && v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds ActivityAuthBinding by hand. Each required view is looked up with
     * ViewBindings.findChildViewById, and a missing one throws NullPointerException naming its
     * resource, so a layout that drops or renames an ID fails here at startup. Child views of a
     * row are searched inside that row's own view. That lets several rows reuse the same child
     * IDs, such as auth_tv_row_label or auth_tv_option_arrow, without resolving to each other's
     * views.
     */
    @Override
    public final ViewBinding createBinding() {
        // Inflated with no parent and not attached. The root is later cast to RelativeLayout for
        // the binding, so the layout root must stay a RelativeLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_auth, null, false);
        TextView tipText = (TextView) ViewBindings.findChildViewById(view, R.id.auth_tv_tip);
        if (tipText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_tv_tip)));
        }
        View birthView = ViewBindings.findChildViewById(view, R.id.auth_birth_row);
        if (birthView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_birth_row)));
        }
        // Searching inside birthView means this ID resolves to the birth row's own label, even
        // though the passport form uses the same ID.
        TextView birthLabel = (TextView) ViewBindings.findChildViewById(birthView, R.id.auth_tv_row_label);
        if (birthLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(birthView.getResources().getResourceName(R.id.auth_tv_row_label)));
        }
        TextView birthValue = (TextView) ViewBindings.findChildViewById(birthView, R.id.auth_tv_row_value);
        if (birthValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(birthView.getResources().getResourceName(R.id.auth_tv_row_value)));
        }
        // The birth row is wrapped as a SelectRowBinding. buildAuthParams and fillCachedInfo use
        // only its value text, holding a dashed date with a DateEntity tag.
        SelectRowBinding birthRow = new SelectRowBinding((LinearLayout) birthView, birthLabel, birthValue, 0);
        Button skipButton = (Button) ViewBindings.findChildViewById(view, R.id.btn_bind_other);
        if (skipButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btn_bind_other)));
        }
        Button submitButton = (Button) ViewBindings.findChildViewById(view, R.id.btn_one_click_login);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.btn_one_click_login)));
        }
        View idCardView = ViewBindings.findChildViewById(view, R.id.auth_id_card_row);
        if (idCardView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_id_card_row)));
        }
        // InputRowBinding.bind performs its own child lookups for the ID card row. The resulting
        // input is the EyeEditText that getIdCardNumber and fillCachedInfo read and tag.
        InputRowBinding idCardRow = InputRowBinding.bind(idCardView);
        CheckBox agreementCheckBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.cb_agree);
        if (agreementCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cb_agree)));
        }
        View effectiveDateView = ViewBindings.findChildViewById(view, R.id.auth_effective_date_row);
        if (effectiveDateView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_effective_date_row)));
        }
        TextView effectiveDateLabel = (TextView) ViewBindings.findChildViewById(effectiveDateView, R.id.auth_tv_date_text);
        if (effectiveDateLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(effectiveDateView.getResources().getResourceName(R.id.auth_tv_date_text)));
        }
        TextView effectiveDateValue = (TextView) ViewBindings.findChildViewById(effectiveDateView, R.id.auth_tv_effective_value);
        if (effectiveDateValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(effectiveDateView.getResources().getResourceName(R.id.auth_tv_effective_value)));
        }
        // The effective-date row holds the residence-permit effective date. buildAuthParams reads
        // its value text, and fillCachedInfo fills the text and a DateEntity tag.
        PickerRowBinding effectiveDateRow = new PickerRowBinding((LinearLayout) effectiveDateView, effectiveDateLabel, effectiveDateValue, 0);

        // 护照表单
        View passportView = ViewBindings.findChildViewById(view, R.id.auth_passport_form);
        if (passportView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_passport_form)));
        }
        // The passport form reuses auth_tv_row_label and auth_tv_row_value. Because the lookup is
        // scoped to passportView, these resolve to the passport birth label and value, not to the
        // birth row above.
        TextView passportText1 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_row_label);
        if (passportText1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_row_label)));
        }
        TextView passportBirth = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_row_value);
        if (passportBirth == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_row_value)));
        }
        EditText passportInput1 = (EditText) ViewBindings.findChildViewById(passportView, R.id.auth_et_given_name);
        if (passportInput1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_et_given_name)));
        }
        EditText passportInput2 = (EditText) ViewBindings.findChildViewById(passportView, R.id.auth_et_mobile);
        if (passportInput2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_et_mobile)));
        }
        EditText passportInput3 = (EditText) ViewBindings.findChildViewById(passportView, R.id.auth_et_passport_num);
        if (passportInput3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_et_passport_num)));
        }
        EditText passportInput4 = (EditText) ViewBindings.findChildViewById(passportView, R.id.auth_et_surname);
        if (passportInput4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_et_surname)));
        }
        TextView passportText2 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_sex_label);
        if (passportText2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_sex_label)));
        }
        TextView passportSex = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_sex);
        if (passportSex == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_sex)));
        }
        ImageView passportImage1 = (ImageView) ViewBindings.findChildViewById(passportView, R.id.auth_iv_passport_scan);
        if (passportImage1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_iv_passport_scan)));
        }
        ImageView passportImage2 = (ImageView) ViewBindings.findChildViewById(passportView, R.id.auth_iv_passport_photo);
        if (passportImage2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_iv_passport_photo)));
        }
        AppCompatImageView passportIcon = (AppCompatImageView) ViewBindings.findChildViewById(passportView, R.id.auth_iv_passport_num_icon);
        if (passportIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_iv_passport_num_icon)));
        }
        LinearLayout passportLayout1 = (LinearLayout) ViewBindings.findChildViewById(passportView, R.id.auth_ll_passport_birth);
        if (passportLayout1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_ll_passport_birth)));
        }
        LinearLayout passportLayout2 = (LinearLayout) ViewBindings.findChildViewById(passportView, R.id.auth_ll_passport_nationality);
        if (passportLayout2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_ll_passport_nationality)));
        }
        LinearLayout passportLayout3 = (LinearLayout) ViewBindings.findChildViewById(passportView, R.id.auth_ll_passport_sex);
        if (passportLayout3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_ll_passport_sex)));
        }
        LinearLayout passportLayout4 = (LinearLayout) ViewBindings.findChildViewById(passportView, R.id.auth_ll_passport_expiry);
        if (passportLayout4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_ll_passport_expiry)));
        }
        LinearLayout passportLayout5 = (LinearLayout) ViewBindings.findChildViewById(passportView, R.id.auth_ll_passport_login_validity);
        if (passportLayout5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_ll_passport_login_validity)));
        }
        TextView passportText3 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_validity_label);
        if (passportText3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_validity_label)));
        }
        TextView passportText4 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_login_validity);
        if (passportText4 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_login_validity)));
        }
        TextView passportText5 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_nationality_label);
        if (passportText5 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_nationality_label)));
        }
        TextView passportText6 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_nationality);
        if (passportText6 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_nationality)));
        }
        TextView passportText7 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_expiry);
        if (passportText7 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_expiry)));
        }
        TextView passportText8 = (TextView) ViewBindings.findChildViewById(passportView, R.id.auth_tv_passport_expiry_label);
        if (passportText8 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passportView.getResources().getResourceName(R.id.auth_tv_passport_expiry_label)));
        }
        // PassportFormBinding is filled field by field. The passport branches of buildAuthParams,
        // fillCachedInfo and switchCardType read values only through these fields, so each
        // assignment must match the view its field name states.
        PassportFormBinding passportForm = new PassportFormBinding();
        passportForm.form = (LinearLayout) passportView;
        passportForm.birthLabel = passportText1;
        passportForm.birthValue = passportBirth;
        passportForm.givenNameInput = passportInput1;
        passportForm.mobileInput = passportInput2;
        passportForm.passportNumberInput = passportInput3;
        passportForm.surnameInput = passportInput4;
        passportForm.sexLabel = passportText2;
        passportForm.sexValue = passportSex;
        passportForm.scanButton = passportImage1;
        passportForm.photoButton = passportImage2;
        passportForm.numberIcon = passportIcon;
        passportForm.birthRow = passportLayout1;
        passportForm.nationalityRow = passportLayout2;
        passportForm.sexRow = passportLayout3;
        passportForm.expiryRow = passportLayout4;
        passportForm.loginValidityRow = passportLayout5;
        passportForm.loginValidityLabel = passportText3;
        passportForm.loginValidityValue = passportText4;
        passportForm.nationalityLabel = passportText5;
        passportForm.nationalityValue = passportText6;
        passportForm.expiryValue = passportText7;
        passportForm.expiryLabel = passportText8;

        // The banner view is only checked for presence and is not stored in the binding.
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.auth_iv_banner) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_iv_banner)));
        }
        View cardTypeView = ViewBindings.findChildViewById(view, R.id.auth_card_type_row);
        if (cardTypeView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_card_type_row)));
        }
        TextView cardTypeText1 = (TextView) ViewBindings.findChildViewById(cardTypeView, R.id.auth_tv_option_label);
        if (cardTypeText1 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(cardTypeView.getResources().getResourceName(R.id.auth_tv_option_label)));
        }
        TextView cardTypeText2 = (TextView) ViewBindings.findChildViewById(cardTypeView, R.id.auth_tv_option_value);
        if (cardTypeText2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(cardTypeView.getResources().getResourceName(R.id.auth_tv_option_value)));
        }
        TextView cardTypeText3 = (TextView) ViewBindings.findChildViewById(cardTypeView, R.id.auth_tv_option_arrow);
        if (cardTypeText3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(cardTypeView.getResources().getResourceName(R.id.auth_tv_option_arrow)));
        }
        // The card type row's label, value and arrow texts are rewritten by switchCardType for the
        // English or Chinese screen. readIntentExtras disables the row and hides its arrow when
        // the type is locked.
        RowViews cardTypeRow = new RowViews((LinearLayout) cardTypeView, cardTypeText1, cardTypeText2, cardTypeText3, 19);
        LinearLayout checkBoxArea = (LinearLayout) ViewBindings.findChildViewById(view, R.id.auth_ll_check_box_area);
        if (checkBoxArea == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_ll_check_box_area)));
        }

        // 银行卡表单
        View bankView = ViewBindings.findChildViewById(view, R.id.auth_bank_layout);
        if (bankView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_bank_layout)));
        }
        View bankFormView = ViewBindings.findChildViewById(bankView, R.id.auth_bank_card_form);
        if (bankFormView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankView.getResources().getResourceName(R.id.auth_bank_card_form)));
        }
        TextView getCodeButton = (TextView) ViewBindings.findChildViewById(bankFormView, R.id.tv_send_code);
        if (getCodeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.tv_send_code)));
        }
        EditText cardNumberInput = (EditText) ViewBindings.findChildViewById(bankFormView, R.id.auth_et_card_number);
        if (cardNumberInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.auth_et_card_number)));
        }
        EditText phoneInput = (EditText) ViewBindings.findChildViewById(bankFormView, R.id.et_phone);
        if (phoneInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.et_phone)));
        }
        EditText codeInput = (EditText) ViewBindings.findChildViewById(bankFormView, R.id.auth_et_sms_code);
        if (codeInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.auth_et_sms_code)));
        }
        // The bank logo is only checked for presence and is not kept.
        if ((ImageView) ViewBindings.findChildViewById(bankFormView, R.id.auth_iv_bank_logo) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.auth_iv_bank_logo)));
        }
        TextView cardNumberLabel = (TextView) ViewBindings.findChildViewById(bankFormView, R.id.auth_tv_card_number_label);
        if (cardNumberLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.auth_tv_card_number_label)));
        }
        TextView phoneLabel = (TextView) ViewBindings.findChildViewById(bankFormView, R.id.tv_login_hint);
        if (phoneLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.tv_login_hint)));
        }
        TextView codeLabel = (TextView) ViewBindings.findChildViewById(bankFormView, R.id.auth_tv_code_label);
        if (codeLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankFormView.getResources().getResourceName(R.id.auth_tv_code_label)));
        }
        // The card form binding groups the get-code button, the three inputs and their labels.
        // readIntentExtras rewrites all of their texts by language, and submit reads the three
        // inputs.
        BankCardFormBinding bankCardFormBinding = new BankCardFormBinding((LinearLayout) bankFormView, getCodeButton,
                cardNumberInput, phoneInput, codeInput, cardNumberLabel, phoneLabel, codeLabel);
        View bankNameView = ViewBindings.findChildViewById(bankView, R.id.auth_bank_name_row);
        if (bankNameView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(bankView.getResources().getResourceName(R.id.auth_bank_name_row)));
        }
        InputRowBinding bankNameRow = InputRowBinding.bindInput(bankNameView);
        // The ViewTriple groups the bank layout, card form and bank-name row. submit and
        // readIntentExtras read them back through first, second and third with casts.
        ViewTriple bankCardForm = new ViewTriple((LinearLayout) bankView, bankCardFormBinding, bankNameRow, 22, false);

        LinearLayout switchTypeLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.auth_ll_switch_type);
        if (switchTypeLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_ll_switch_type)));
        }
        View loginValidityView = ViewBindings.findChildViewById(view, R.id.auth_login_validity_row);
        if (loginValidityView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_login_validity_row)));
        }
        // Login-validity row children. buildAuthParams reads the login-validity text from
        // loginValidityRow.label, and switchCardType sets that text, so the argument order given
        // to OptionRowBinding decides which view supplies the submitted value.
        TextView loginValidityValue = (TextView) ViewBindings.findChildViewById(loginValidityView, R.id.auth_tv_option_label);
        if (loginValidityValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(loginValidityView.getResources().getResourceName(R.id.auth_tv_option_label)));
        }
        TextView loginValidityLabel = (TextView) ViewBindings.findChildViewById(loginValidityView, R.id.auth_tv_option_arrow);
        if (loginValidityLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(loginValidityView.getResources().getResourceName(R.id.auth_tv_option_arrow)));
        }
        OptionRowBinding loginValidityRow = new OptionRowBinding((LinearLayout) loginValidityView, loginValidityValue,
                loginValidityLabel, 0);
        View nameView = ViewBindings.findChildViewById(view, R.id.auth_name_row);
        if (nameView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_name_row)));
        }
        // The name row is bound like the bank-name row. Its input is an EyeEditText whose tag
        // carries the unmasked name.
        InputRowBinding nameRow = InputRowBinding.bindInput(nameView);
        View nationalityView = ViewBindings.findChildViewById(view, R.id.auth_nationality_row);
        if (nationalityView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_nationality_row)));
        }
        TextView nationalityLabel = (TextView) ViewBindings.findChildViewById(nationalityView, R.id.auth_tv_picker_label);
        if (nationalityLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(nationalityView.getResources().getResourceName(R.id.auth_tv_picker_label)));
        }
        TextView nationalityValue = (TextView) ViewBindings.findChildViewById(nationalityView, R.id.auth_tv_picker_value);
        if (nationalityValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(nationalityView.getResources().getResourceName(R.id.auth_tv_picker_value)));
        }
        // The nationality row's value tag holds a Country object. buildAuthParams reads the code
        // from that tag, not from the displayed name.
        PickerRowBinding nationalityRow = new PickerRowBinding((LinearLayout) nationalityView, nationalityLabel,
                nationalityValue, 1);
        View passNumView = ViewBindings.findChildViewById(view, R.id.auth_pass_num_row);
        if (passNumView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_pass_num_row)));
        }
        EditText passNumInput = (EditText) ViewBindings.findChildViewById(passNumView, R.id.auth_et_pass_num);
        if (passNumInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passNumView.getResources().getResourceName(R.id.auth_et_pass_num)));
        }
        // The pass-number icon is only checked for presence; the holder below keeps the EditText
        // alone.
        if ((ImageView) ViewBindings.findChildViewById(passNumView, R.id.auth_iv_pass_num_icon) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(passNumView.getResources().getResourceName(R.id.auth_iv_pass_num_icon)));
        }
        // buildAuthParams reads the pass number from passNumRow.input for residence permits, and
        // fillCachedInfo fills it from the stored passport number without setting a tag.
        InputRowHolder passNumRow = new InputRowHolder((LinearLayout) passNumView, 19, passNumInput, false);
        LinearLayout agreementLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.auth_ll_agreement_layout);
        if (agreementLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_ll_agreement_layout)));
        }
        TextView agreementText = (TextView) ViewBindings.findChildViewById(view, R.id.tv_agreement);
        if (agreementText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_agreement)));
        }
        // The scroll view is only checked for presence and is not stored in the binding.
        if ((NestedScrollView) ViewBindings.findChildViewById(view, R.id.auth_scroll_view) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_scroll_view)));
        }
        View switchView = ViewBindings.findChildViewById(view, R.id.auth_extra_info_switch_row);
        if (switchView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_extra_info_switch_row)));
        }
        TextView switchLabel = (TextView) ViewBindings.findChildViewById(switchView, R.id.auth_tv_option_arrow);
        if (switchLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(switchView.getResources().getResourceName(R.id.auth_tv_option_arrow)));
        }
        SwitchButton switchButton = (SwitchButton) ViewBindings.findChildViewById(switchView, R.id.auth_switch_button);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(switchView.getResources().getResourceName(R.id.auth_switch_button)));
        }
        // When the extra-info switch is checked, the pass-card and overseas-passport requests
        // include sex and birth. hideOptionalFields unchecks it, and switchCardType sets it for
        // several types.
        bindings.SwitchRowBinding extraInfoSwitch = new bindings.SwitchRowBinding((LinearLayout) switchView,
                switchLabel, switchButton, 22, false);
        View sexView = ViewBindings.findChildViewById(view, R.id.auth_sex_row);
        if (sexView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_sex_row)));
        }
        TextView sexLabel = (TextView) ViewBindings.findChildViewById(sexView, R.id.auth_tv_sex_label);
        if (sexLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(sexView.getResources().getResourceName(R.id.auth_tv_sex_label)));
        }
        TextView sexValue = (TextView) ViewBindings.findChildViewById(sexView, R.id.auth_tv_sex_value);
        if (sexValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(sexView.getResources().getResourceName(R.id.auth_tv_sex_value)));
        }
        // The sex row value holds a Chinese label that buildAuthParams converts with parseSex.
        // fillCachedInfo writes it from the stored sex code.
        SelectRowBinding sexRow = new SelectRowBinding((LinearLayout) sexView, sexLabel, sexValue, 1);
        View dividerView = ViewBindings.findChildViewById(view, R.id.toolbar_include);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.toolbar_include)));
        }
        // toolbar_include is bound only so a missing include fails here; the result is not stored
        // in the binding.
        ViewTriple.bind(dividerView);
        TextView quitText = (TextView) ViewBindings.findChildViewById(view, R.id.auth_tv_quit);
        if (quitText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_tv_quit)));
        }
        TextView otherMethodsText = (TextView) ViewBindings.findChildViewById(view, R.id.auth_tv_other_methods);
        if (otherMethodsText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_tv_other_methods)));
        }
        View expiryView = ViewBindings.findChildViewById(view, R.id.auth_expiry_row);
        if (expiryView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_expiry_row)));
        }
        TextView expiryLabel = (TextView) ViewBindings.findChildViewById(expiryView, R.id.auth_tv_expiry_label);
        if (expiryLabel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(expiryView.getResources().getResourceName(R.id.auth_tv_expiry_label)));
        }
        // The expiry row reuses auth_tv_date_text, the same ID the effective-date row uses for its
        // label. Within expiryView it is the expiry value that buildAuthParams reads for pass
        // cards and overseas passports.
        TextView expiryValue = (TextView) ViewBindings.findChildViewById(expiryView, R.id.auth_tv_date_text);
        if (expiryValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(expiryView.getResources().getResourceName(R.id.auth_tv_date_text)));
        }
        OptionRowBinding expiryRow = new OptionRowBinding((LinearLayout) expiryView, expiryLabel, expiryValue, 1);
        View validityView = ViewBindings.findChildViewById(view, R.id.auth_id_validity_row);
        if (validityView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.auth_id_validity_row)));
        }
        // ValidityRowBinding.bind exposes startText, endText, startRow, endRow and container.
        // These are used for the mainland ID validity dates and their pickers.
        ValidityRowBinding idValidityRow = ValidityRowBinding.bind(validityView);
        // Many constructor arguments share a type, so the order here must match
        // ActivityAuthBinding's constructor exactly, or rows would silently swap.
        return new ActivityAuthBinding((RelativeLayout) view, tipText, birthRow, skipButton, submitButton, idCardRow,
                agreementCheckBox, effectiveDateRow, passportForm, cardTypeRow, checkBoxArea, bankCardForm,
                switchTypeLayout, loginValidityRow, nameRow, nationalityRow, passNumRow, agreementLayout, agreementText,
                extraInfoSwitch, sexRow, quitText, otherMethodsText, expiryRow, idValidityRow);
    }

    @Override
    public final Class getViewModelClass() {
        // Every cast of viewModel to AuthViewModel in this activity depends on this returning
        // AuthViewModel.
        return AuthViewModel.class;
    }

    /**
     * 获取身份证号，优先使用标签中保存的明文
     * @return 身份证号
     */
    public final String getIdCardNumber() {
        // A non-empty tag holds the unmasked number written by fillCachedInfo, and it takes
        // precedence over the field text. A null or empty tag falls back to getOriginalText.
        // checkAge therefore sees the real number even while the field shows a masked value.
        String idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
        String realText = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
        if (!TextUtils.isEmpty(realText)) {
            return realText;
        }else {
            return idCard;
        }
    }

    /**
     * Maps a stored certificate code to a form type. Empty input picks the passport when
     * AppUtils.isInternational(this) returns true and the mainland ID card otherwise. An unknown
     * non-empty code always gives the mainland ID card. Four codes collapse into
     * HK_MACAU_PASS_CARD, so the mapping is many-to-one, and buildAuthParams derives the exact
     * code again from nationality.
     */
    public final IdCardType toCardType(String type) {
        if (TextUtils.isEmpty(type)) {
            if (AppUtils.isInternational(this)) {
                return IdCardType.INTERNATIONAL_PASSPORT;
            }
            return IdCardType.MAINLAND_ID_CARD;
        }
        IdCardType idType = IdCardType.MAINLAND_ID_CARD;
        if (CertType.MAINLAND_ID_CARD.getCode().equals(type)) {
            idType = IdCardType.MAINLAND_ID_CARD;
        } else if (CertType.HK_PASS_CARD.getCode().equals(type)) {
            idType = IdCardType.HK_MACAU_PASS_CARD;
        } else if (CertType.MACAU_PASS_CARD.getCode().equals(type)) {
            idType = IdCardType.HK_MACAU_PASS_CARD;
        } else if (CertType.HK_MACAU_PASSPORT.getCode().equals(type)) {
            idType = IdCardType.HK_MACAU_PASS_CARD;
        } else if (CertType.HK_MACAU_PASS_CARD_NON_CHINESE.getCode().equals(type)) {
            idType = IdCardType.HK_MACAU_PASS_CARD;
        } else if (CertType.TAIWAN_PASS_CARD.getCode().equals(type)) {
            idType = IdCardType.TAIWAN_PASS_CARD;
        } else if (CertType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getCode().equals(type)) {
            idType = IdCardType.FOREIGNER_PERMANENT_RESIDENCE_CARD;
        } else if (CertType.OVERSEAS_CHINESE_PASSPORT.getCode().equals(type)) {
            idType = IdCardType.OVERSEAS_CHINESE_PASSPORT;
        } else if (CertType.HK_MACAU_RESIDENCE_PERMIT.getCode().equals(type)) {
            idType = IdCardType.HK_MACAU_RESIDENCE_PERMIT;
        } else if (CertType.TAIWAN_RESIDENCE_PERMIT.getCode().equals(type)) {
            idType = IdCardType.TAIWAN_RESIDENCE_PERMIT;
        } else if (CertType.FOREIGNER_PASSPORT.getCode().equals(type)) {
            idType =IdCardType.INTERNATIONAL_PASSPORT;
        }
        return idType;
    }

    /**
     * 根据当前证件类型从表单收集认证参数；callInterface为true时直接发起认证并返回null
     */
    public final AuthParams buildAuthParams(byte[] faceData, String underAgeCheck, boolean callInterface) {
        // Each branch reads the visible inputs, then replaces name and ID with non-empty tags and
        // a masked name with certName. Dates go through AuthViewModel.formatDate and login
        // validity through parseValidTimeType. With callInterface true the branch sends its
        // type-specific request and returns null. Otherwise, or when no branch matches, the filled
        // params object is returned. The log records only the face data length, or 0 for null.
        AppLog.debug("AuthActivity",
                new StringBuilder("handAuth: callInterface=").append(callInterface).append(", faceData=")
                        .append(faceData != null ? faceData.length : 0).append(", underAgeCheck=").append(underAgeCheck)
                        .toString());
        // A null binding also returns null, the same value a sent request returns, so callers
        // cannot tell the two apart from the result alone.
        if (this.binding == null) {
            AppLog.error("AuthActivity", "handAuth: binding is null, return");
            return null;
        }
        AuthParams params = new AuthParams();
        params.faceData = faceData;
        params.underAgeCheck = underAgeCheck;
        params.mLoginId = loginId;
        params.mSecurityId = securitySettingId;
        params.mServiceCode = serviceCode;
        // cardType must be non-null here. readIntentExtras sets it in document mode, and in bank
        // mode only when authParams is present.
        params.cardTypeId = cardType.getId();
        LogHelper.appendAndLog(new StringBuilder("handAuth: cardTypeId="), params.cardTypeId, "AuthActivity");
        // The mainland ID branch also reads the start and end dates from the validity row, even in
        // modes where that row is hidden. In that case it sends whatever text the row holds.
        if (IdCardType.MAINLAND_ID_CARD.getIdString().equals(params.cardTypeId)) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.idCardStart = ((ActivityAuthBinding) binding).idValidityRow.startText.getText().toString();
            params.idCardEnd = ((ActivityAuthBinding) binding).idValidityRow.endText.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            // Sends the full name only when the shown text contains '*' and equals
            // maskName(certName) after trimming. A name the user retyped so that it no longer
            // matches the mask is sent as typed. The same check appears in every non-passport
            // branch.
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.formattedIdCardStart = ((AuthViewModel) viewModel).formatDate(params.idCardStart);
            params.formattedIdCardEnd = ((AuthViewModel) viewModel).formatDate(params.idCardEnd);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            params.certType = CertType.MAINLAND_ID_CARD.getCode();
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .mainlandAuth(params.name, params.idCard, params.formattedIdCardStart, params.formattedIdCardEnd,
                                params.validTimeType, params.faceData, params.mLoginId, params.underAgeCheck,
                                params.mSecurityId, params.mServiceCode, scene);
                return null;
            }
        } else if (IdCardType.HK_MACAU_PASS_CARD.getIdString().equals(params.cardTypeId)) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.idCardEnd = ((ActivityAuthBinding) binding).expiryRow.value.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.formattedIdCardEnd = ((AuthViewModel) viewModel).formatDate(params.idCardEnd);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            // The HK/Macau pass starts with the HK/Macau passport code and switches to the
            // non-Chinese code when the nationality tag holds a code other than "CHN". With no
            // tag, the default code stays and a null nation is sent.
            params.certType = CertType.HK_MACAU_PASSPORT.getCode();
            Country nation = (Country) ((ActivityAuthBinding) binding).nationalityRow.value.getTag();
            if (nation != null && !"CHN".equals(nation.code)) {
                params.certType = CertType.HK_MACAU_PASS_CARD_NON_CHINESE.getCode();
            }
            ActivityAuthBinding authBinding = (ActivityAuthBinding) this.binding;
            // Sex and birth are filled only when the extra-info switch is on. Otherwise these
            // params fields are not set by this branch.
            if (authBinding.extraInfoSwitch.switchButton.isChecked()) {
                params.sex = ((AuthViewModel) viewModel).parseSex(authBinding.sexRow.value.getText().toString());
                params.formattedBirth = ((AuthViewModel) viewModel).formatDate(((ActivityAuthBinding) binding).birthRow.value.getText().toString());
            }
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .passCardAuth(params.certType, params.name, params.idCard, params.formattedIdCardEnd, params.sex,
                                params.formattedBirth, nation != null ? nation.code : null, params.validTimeType, params.faceData,
                                params.mLoginId, params.underAgeCheck, params.mSecurityId, params.mServiceCode, updateExpandInfo, scene);
                return null;
            }
        } else if (IdCardType.TAIWAN_PASS_CARD.getIdString().equals(cardType.getId())) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.idCardEnd = ((ActivityAuthBinding) binding).expiryRow.value.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.formattedIdCardEnd = ((AuthViewModel) viewModel).formatDate(params.idCardEnd);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            ActivityAuthBinding authBinding = (ActivityAuthBinding) this.binding;
            if (authBinding.extraInfoSwitch.switchButton.isChecked()) {
                params.sex = ((AuthViewModel) viewModel).parseSex(authBinding.sexRow.value.getText().toString());
                params.formattedBirth = ((AuthViewModel) viewModel).formatDate(((ActivityAuthBinding) binding).birthRow.value.getText().toString());
            }
            CertType certType = CertType.TAIWAN_PASS_CARD;
            params.certType = certType.getCode();
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .passCardAuth(certType.getCode(), params.name, params.idCard, params.formattedIdCardEnd, params.sex,
                                params.formattedBirth, null, params.validTimeType, params.faceData, params.mLoginId,
                                params.underAgeCheck, params.mSecurityId, params.mServiceCode, updateExpandInfo, scene);
                return null;
            }
        } else if (IdCardType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getIdString().equals(cardType.getId())) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            Country nation = (Country) ((ActivityAuthBinding) binding).nationalityRow.value.getTag();
            if (nation != null) {
                params.nationalityCode = nation.code;
            }
            params.certType = CertType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getCode();
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .foreignerResidenceAuth(params.name, params.idCard, nation != null ? nation.code : null, params.validTimeType,
                                params.faceData, params.mLoginId, params.underAgeCheck, params.mSecurityId, params.mServiceCode,
                                scene);
                return null;
            }
        } else if (IdCardType.OVERSEAS_CHINESE_PASSPORT.getIdString().equals(cardType.getId())) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.idCardEnd = ((ActivityAuthBinding) binding).expiryRow.value.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.formattedIdCardEnd = ((AuthViewModel) viewModel).formatDate(params.idCardEnd);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            ActivityAuthBinding authBinding = (ActivityAuthBinding) this.binding;
            if (authBinding.extraInfoSwitch.switchButton.isChecked()) {
                params.sex = ((AuthViewModel) viewModel).parseSex(authBinding.sexRow.value.getText().toString());
                params.formattedBirth = ((AuthViewModel) viewModel).formatDate(((ActivityAuthBinding) binding).birthRow.value.getText().toString());
            }
            params.certType = CertType.OVERSEAS_CHINESE_PASSPORT.getCode();
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .overseasPassportAuth(params.name, params.idCard, params.formattedIdCardEnd, params.sex, params.formattedBirth,
                                params.validTimeType, params.faceData, params.mLoginId, params.underAgeCheck,
                                params.mSecurityId, params.mServiceCode, scene);
                return null;
            }
        } else if (IdCardType.HK_MACAU_RESIDENCE_PERMIT.getIdString().equals(cardType.getId())) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.effectiveDate = ((ActivityAuthBinding) binding).effectiveDateRow.value.getText().toString();
            params.passNum = ((ActivityAuthBinding) binding).passNumRow.input.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.formattedEffectiveDate = ((AuthViewModel) viewModel).formatDate(params.effectiveDate);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            CertType certType = CertType.HK_MACAU_RESIDENCE_PERMIT;
            params.certType = certType.getCode();
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .residencePermitAuth(certType.getCode(), params.name, params.idCard, params.formattedEffectiveDate, params.passNum,
                                params.validTimeType, params.faceData, params.mLoginId, params.underAgeCheck,
                                params.mSecurityId, params.mServiceCode, updateExpandInfo, scene);
                return null;
            }
        } else if (IdCardType.TAIWAN_RESIDENCE_PERMIT.getIdString().equals(cardType.getId())) {
            params.name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
            params.idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
            params.effectiveDate = ((ActivityAuthBinding) binding).effectiveDateRow.value.getText().toString();
            params.passNum = ((ActivityAuthBinding) binding).passNumRow.input.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).loginValidityRow.label.getText().toString();
            String nameTag = (String) ((ActivityAuthBinding) binding).nameRow.input.getTag();
            String idCardTag = (String) ((ActivityAuthBinding) binding).idCardRow.input.getTag();
            if (!TextUtils.isEmpty(nameTag)) {
                params.name = nameTag;
            }
            if (!TextUtils.isEmpty(idCardTag)) {
                params.idCard = idCardTag;
            }
            if (!TextUtils.isEmpty(certName) && params.name.contains("*") && DisplayUtils.maskName(certName).equals(params.name.trim())) {
                params.name = certName;
            }
            params.formattedEffectiveDate = ((AuthViewModel) viewModel).formatDate(params.effectiveDate);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            CertType certType = CertType.TAIWAN_RESIDENCE_PERMIT;
            params.certType = certType.getCode();
            if (callInterface) {
                ((AuthViewModel) viewModel)
                        .residencePermitAuth(certType.getCode(), params.name, params.idCard, params.formattedEffectiveDate, params.passNum,
                                params.validTimeType, params.faceData, params.mLoginId, params.underAgeCheck,
                                params.mSecurityId, params.mServiceCode, updateExpandInfo, scene);
                return null;
            }
        } else if (IdCardType.INTERNATIONAL_PASSPORT.getIdString().equals(cardType.getId())) {
            params.passportNum = ((ActivityAuthBinding) binding).passportForm.passportNumberInput.getText().toString();
            params.sureName = ((ActivityAuthBinding) binding).passportForm.surnameInput.getText().toString();
            params.giveName = ((ActivityAuthBinding) binding).passportForm.givenNameInput.getText().toString();
            params.sex = ((ActivityAuthBinding) binding).passportForm.sexValue.getText().toString();
            params.birth = ((ActivityAuthBinding) binding).passportForm.birthValue.getText().toString();
            params.expiryDate = ((ActivityAuthBinding) binding).passportForm.expiryValue.getText().toString();
            params.mobile = ((ActivityAuthBinding) binding).passportForm.mobileInput.getText().toString();
            params.loginValidity = ((ActivityAuthBinding) binding).passportForm.loginValidityValue.getText().toString();
            params.formattedBirth = ((AuthViewModel) viewModel).formatDate(params.birth);
            params.formattedExpiryDate = ((AuthViewModel) viewModel).formatDate(params.expiryDate);
            params.validTimeType = ((AuthViewModel) viewModel).parseValidTimeType(params.loginValidity);
            Country nation = (Country) ((ActivityAuthBinding) binding).passportForm.nationalityValue.getTag();
            if (nation != null) {
                params.nationalityCode = nation.code;
            }
            params.sex = ((AuthViewModel) viewModel).parseSex(params.sex);
            params.certType = CertType.FOREIGNER_PASSPORT.getCode();
            if (callInterface) {
                // Removes any queued pendingRunnable before the passport request is sent.
                cancelPendingAction();
                ((AuthViewModel) viewModel)
                        .passportAuth(params.nationalityCode, params.passportNum, params.sureName, params.giveName, params.sex,
                                params.formattedBirth, params.mobile, params.formattedExpiryDate, params.validTimeType,
                                params.faceData, params.mLoginId, params.underAgeCheck, params.mSecurityId, params.mServiceCode,
                                scene);
                return null;
            }
        }
        // Reached only when callInterface is false or when the type matched no branch. In the
        // latter case only the common fields set at the top are filled.
        AppLog.info("AuthActivity", "handAuth: callInterface=false, 返回params对象");
        return params;
    }

    /**
     * Called by initData with isRecreate false and by onNewIntent with true, so a new intent
     * re-reads every extra except type. Bundle returns null for absent string keys, so scene can
     * become null. The literal-first equals checks below treat null as no scene.
     */
    public final void readIntentExtras(Intent intent, boolean isRecreate) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (!isRecreate) {
                type = extras.getInt("type");
            }
            authMode = extras.getInt("type");
            // switchType defaults to true when absent, so the switch-type layout shows unless the
            // caller turns it off. An absent idType reads as 0 and triggers the lookup below.
            showSwitch = extras.getBoolean("switchType", true);
            authLevel = extras.getInt("authLevel", 3);
            loginId = extras.getString("loginId");
            loginType = extras.getString("loginType");
            idType = extras.getInt("idType");
            securitySettingId = extras.getString("securitySettingRelevantId");
            extras.getString("appName");
            serviceCode = extras.getString("serviceCode");
            debugType = extras.getInt("debugType");
            authParams = (AuthParams) extras.getParcelable("authParams");
            userCertInfo = (UserInfo.UserCertInfo) extras.getParcelable("userCertInfo");
            updateExpandInfo = extras.getBoolean("gat-update-expand-info");
            scene = extras.getString("scene");
        }

        if (updateExpandInfo || debugType == 1) {
            allowEdit = false;
        }
        // 兼容性处理：authMode为0时设为1
        if (authMode == 0) authMode = 1;

        // 未指定证件类型时，根据用户证件信息确定
        if (idType == 0) {
            // The default type is the passport for international builds and the mainland card
            // otherwise. It is then replaced by the type of the passed userCertInfo or, when none
            // was passed, of the locally stored user info, mapped through toCardType.
            if (AppUtils.isInternational(this)){
                this.idType = IdCardType.INTERNATIONAL_PASSPORT.getId();
            }else{
                //默认设置为大陆身份证
                this.idType = IdCardType.MAINLAND_ID_CARD.getId();
            }
            // 优先使用从上一个界面传递过来的 userCertInfo，否则使用本地缓存
            UserInfo.UserCertInfo toUse = userCertInfo;
            if (toUse == null){
                UserInfo info = UserManager.getLocalUserInfo();
                if (info != null && info.getUserCertInfo() != null) {
                    // Local user info without certificate info keeps the default chosen above.
                    this.idType = toCardType(info.getUserCertInfo().getCtype()).getId();
                }
            }else{
                idType = toCardType(toUse.getCtype()).getId();
            }
        }

        IdCardType passport = IdCardType.INTERNATIONAL_PASSPORT;
        // This first value comes from idType. In document mode switchCardType resets it to false
        // and sets it again for passports, so it ends up matching the selected type.
        if (idType == passport.getId()) {
            isBankCard = true;
        }
        ((ActivityAuthBinding) binding).agreementLayout.setVisibility(View.VISIBLE);
        ((ActivityAuthBinding) binding).loginValidityRow.row.setVisibility(View.VISIBLE);

        // Bank mode hides every document row and shows only the bank layout. cardType comes from
        // authParams.cardTypeId parsed with AppUtils.parseInt, and an id with no IdCardType falls
        // back to the mainland card. For a passport, every label and hint below switches to
        // English.
        if (isBankAuthMode()) {
            // 银联认证
            hideOptionalFields();
            ((LinearLayout) ((ActivityAuthBinding) binding).bankCardForm.second).setVisibility(View.VISIBLE);
            AuthParams params = this.authParams;
            String title = "身份验证";
            if (params != null) {
                IdCardType paramsType = IdCardType.fromId(AppUtils.parseInt(1, params.cardTypeId));
                if (paramsType == null) {
                    paramsType = IdCardType.MAINLAND_ID_CARD;
                }
                cardType = new IDCardTypeEntity();
                cardType.setId(paramsType.getIdString());
                cardType.setName(((AuthViewModel) viewModel).getCardTypeName(paramsType.getIdString()));
                if (paramsType == passport) {
                    isBankCard = true;
                }
                // The bank-name row is shown only for the passport. Other types hide it, and
                // submit still reads its text for them.
                if (isBankCard) {
                    ((InputRowBinding) ((ActivityAuthBinding) binding).bankCardForm.first).row.setVisibility(View.VISIBLE);
                    ((InputRowBinding) ((ActivityAuthBinding) binding).bankCardForm.first).label.setText("Bank card registered name");
                    ((InputRowBinding) ((ActivityAuthBinding) binding).bankCardForm.first).input.setHint("Please enter your bank card registered name");
                    ((ActivityAuthBinding) binding).quitText.setText("Quit");
                    ((ActivityAuthBinding) binding).otherMethodsText.setText("Other Methods");
                    setToolbarTitle("Identity Verification");
                } else {
                    ((InputRowBinding) ((ActivityAuthBinding) binding).bankCardForm.first).row.setVisibility(View.GONE);
                    ((ActivityAuthBinding) binding).quitText.setText("放弃认证");
                    ((ActivityAuthBinding) binding).otherMethodsText.setText("其它认证方式");
                    setToolbarTitle("身份验证");
                }
            }
            // Sets the title again after the branch above. Without authParams this is the only
            // title set here, and it is English only when isBankCard was already set from idType.
            setToolbarTitle(isBankCard ? "Identity Verification" : title);
            ((ActivityAuthBinding) binding).tipText.setText(isBankCard ? "UnionPay Identity Verification" : "银联身份认证");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).cardNumberLabel
                    .setText(isBankCard ? "Bank Card Number" : "银行卡号");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).cardNumberInput
                    .setHint(isBankCard ? "Please enter your bank card number" : "请输入有银联标识的银行卡号码");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).phoneLabel
                    .setText(isBankCard ? "Registered Phone Number" : "银行卡预留手机号");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).phoneInput
                    .setHint(isBankCard ? "Please enter your phone number" : "请输入办理银行卡预留的手机号");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).codeLabel
                    .setText(isBankCard ? "Verification Code" : "验证码");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).codeInput
                    .setHint(isBankCard ? "Please enter verification code" : "请输入验证码");
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).getCodeButton
                    .setText(isBankCard ? "Get Code" : "获取验证码");
            ((ActivityAuthBinding) binding).submitButton.setText(isBankCard ? "Submit" : "提交认证");
            // showAgreementLinks type 1 builds the English sentence and type 2 the Chinese
            // bank-mode sentence.
            if (isBankCard) {
                showAgreementLinks("User Agreement", UserManager.getUserAgreementUrl(), 1, "Privacy Policy",
                        UserManager.getPrivacyPolicyUrl());
            } else {
                showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 2,
                        "《隐私政策》", UserManager.getPrivacyPolicyUrl());
            }
            ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).getCodeButton
                    .setOnClickListener(new ResultCallback(this, 0));
            TextView codeButton = ((BankCardFormBinding) ((ActivityAuthBinding) binding).bankCardForm.third).getCodeButton;
            boolean bankCard = isBankCard;
            // A new countdown object replaces linkStyle on every bank-mode call. It captures the
            // button's default text color and the English flag at this moment.
            com.talvaria.jingtong.utils.SendCodeCountdown codeStyle = new com.talvaria.jingtong.utils.SendCodeCountdown(codeButton);
            codeStyle.color = codeButton.getTextColors().getDefaultColor();
            codeStyle.englishLabel = bankCard;
            linkStyle = codeStyle;
        } else {
            // 普通实名认证
            ((LinearLayout) ((ActivityAuthBinding) binding).bankCardForm.second).setVisibility(View.GONE);
            // An idType with no matching IdCardType falls back to the mainland card.
            IdCardType currentType = IdCardType.fromId(idType);
            if (currentType == null) {
                currentType = IdCardType.MAINLAND_ID_CARD;
            }
            // 前置填充缓存信息
            if (userCertInfo != null && (!TextUtils.isEmpty(userCertInfo.getName()) || !TextUtils.isEmpty(userCertInfo.getCid()))){
                // When an ID number is present, userCertInfo is decoded in place first. Name and
                // ID are then cached under the current type, so the fillCachedInfo call inside
                // switchCardType finds them in cachedInfoByType before any other source.
                if (!TextUtils.isEmpty(userCertInfo.getCid())){
                    UserInfo.UserCertInfo certInfo = userCertInfo;
                    UserManager.decodeCertInfo(certInfo);
                    userCertInfo = certInfo;
                }
                CachedCertInfo cached = new CachedCertInfo(userCertInfo.getName(), userCertInfo.getCid());
                cachedInfoByType.put(currentType.getIdString(), cached);
            }
            cardType = new IDCardTypeEntity();
            cardType.setId(currentType.getIdString());
            cardType.setName(((AuthViewModel) viewModel).getCardTypeName(currentType.getIdString()));
            // cardType was just set to this same entity, so switchCardType sees no type change and
            // skips saving the previous input. It still clears the rows and refills them.
            switchCardType(cardType);

            // Locks the card type when not in debug mode or the switchAccount scene and
            // certificate info exists, either passed in or on the current user with a type code.
            // The number field is locked as well unless updateExpandInfo is set. An empty loginId
            // hides the login-validity row.
            if (debugType == 0 && !("switchAccount".equals(scene)) && (userCertInfo!=null || (UserManager.getUserInfo()!=null && UserManager.getUserInfo().getUserCertInfo()!=null && UserManager.getUserInfo().getUserCertInfo().getCtype()!=null))){
                // 已有证件信息时禁止修改证件类型
                ((ActivityAuthBinding) binding).cardTypeRow.row.setEnabled(false);
                ((ActivityAuthBinding) binding).cardTypeRow.valueText.setAlpha(0.5f);
                ((ActivityAuthBinding) binding).cardTypeRow.arrowText.setVisibility(View.GONE);
                if (isBankCard) {
                    if (!updateExpandInfo) {
                        ((ActivityAuthBinding) binding).passportForm.passportNumberInput.setEnabled(false);
                        ((ActivityAuthBinding) binding).passportForm.passportNumberInput.setAlpha(0.5f);
                        ((ActivityAuthBinding) binding).passportForm.numberIcon.setVisibility(View.GONE);
                    }
                    showAgreementLinks("User Agreement", UserManager.getUserAgreementUrl(), 1, "Privacy Policy", UserManager.getPrivacyPolicyUrl());
                }else{
                    if (!updateExpandInfo) {
                        ((ActivityAuthBinding) binding).idCardRow.input.setEnabled(false);
                        ((ActivityAuthBinding) binding).idCardRow.input.setAlpha(0.5f);
                    }
                    showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 4, "《隐私政策》", UserManager.getPrivacyPolicyUrl());
                }
                if (TextUtils.isEmpty(loginId)){
                    ((ActivityAuthBinding) binding).loginValidityRow.row.setVisibility(View.GONE);
                }
            }
        }

        ((ActivityAuthBinding) binding).switchTypeLayout.setVisibility(showSwitch ? View.VISIBLE : View.GONE);

        // The level comes from AuthLevelManager for the current user. Only type 1 with L2 or L3
        // changes the tip, skip button and agreement here. The scene blocks that follow run later
        // and can override the tip and skip button.
        AuthLevel level = AuthLevelManager.getInstance().getLevel(UserManager.getUserInfo());
        String fillInfoTip = "请填写您的个人身份信息";
        String skipText = "暂不验证";

        if (type == 1) {
            if (level == AuthLevel.L2 || level == AuthLevel.L3) {
                // L3 shows the skip button wired to ResultCallback index 7. L2 hides it and uses
                // agreement type 3 for Chinese.
                if (level == AuthLevel.L3) {
                    ((ActivityAuthBinding) binding).tipText.setText(isBankCard ? "This service requests facial recognition verification" : "本服务申请对您进行人脸认证，以便确认为本人操作");
                    if (isBankCard){
                        showAgreementLinks("User Agreement", UserManager.getUserAgreementUrl(), 1, "Privacy Policy", UserManager.getPrivacyPolicyUrl());
                    }else {
                        showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 4, "《隐私政策》", UserManager.getPrivacyPolicyUrl());
                    }
                    ((ActivityAuthBinding) binding).skipButton.setVisibility(View.VISIBLE);
                    ((ActivityAuthBinding) binding).skipButton.setText(isBankCard ? "Cancel" : "暂不验证");
                    ((ActivityAuthBinding) binding).skipButton.setOnClickListener(new ResultCallback(this, 7));
                } else if (level == AuthLevel.L2) {
                    ((ActivityAuthBinding) binding).tipText.setText(isBankCard ? "Please fill in your personal information" : "请填写您的个人身份信息");
                    ((ActivityAuthBinding) binding).skipButton.setVisibility(View.GONE);
                    if (isBankCard){
                        showAgreementLinks("User Agreement", UserManager.getUserAgreementUrl(), 1, "Privacy Policy", UserManager.getPrivacyPolicyUrl());
                    }else {
                        showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 3, "《隐私政策》", UserManager.getPrivacyPolicyUrl());
                    }
                }
            }
        }

        // 注销场景处理
        if ("logout".equals(scene)) {
            ((ActivityAuthBinding) binding).skipButton.setVisibility(View.VISIBLE);
            ((ActivityAuthBinding) binding).skipButton.setText(isBankCard ? "Cancel" : skipText);
            ((ActivityAuthBinding) binding).skipButton.setOnClickListener(new ResultCallback(this, 10));
            // In the logout scene the skip button uses ResultCallback index 10. Its tip changes
            // only when type is 2 and the level is L2.
            if (this.type == 2 && level == AuthLevel.L2){
                ((ActivityAuthBinding) binding).tipText.setText(isBankCard ? "This service requests real-name authentication" : "本服务申请对您进行实名认证");
            }
        }

        // 切换用户场景处理
        if ("switchAccount".equals(scene)) {
            ((ActivityAuthBinding) binding).skipButton.setVisibility(View.GONE);
            ((ActivityAuthBinding) binding).tipText.setText(isBankCard ? "Please fill in your personal information" : fillInfoTip);
            // switchAccount hides the skip button and sets the fill-in tip. The early return on
            // the passport path only skips the Chinese agreement call.
            if (isBankCard) {
                showAgreementLinks("User Agreement", UserManager.getUserAgreementUrl(), 1, "Privacy Policy", UserManager.getPrivacyPolicyUrl());
                return;
            }
            showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 3, "《隐私政策》", UserManager.getPrivacyPolicyUrl());
        }
    }

    /**
     * 判断当前是否为银联认证模式
     *
     * @return true表示银联认证模式，false表示普通实名认证
     */
    public final boolean isBankAuthMode() {
        // Both 4 and 5 count as bank mode; no other value does.
        return authMode == 4 || authMode == 5;
    }

    /**
     * 检查大陆身份证持有人是否年满14岁，未满时显示提示窗口
     */
    public final void checkAge(String idCard, AgeCheckCallback callback) {
        // Only the mainland ID card is checked; any other type calls back at once. The birth date
        // is characters 7 to 14 of the trimmed number, parsed as yyyyMMdd. A null, a number
        // shorter than 14 characters or unparsable digits leaves date null, which leads to the
        // under-age dialog.
        if (IdCardType.MAINLAND_ID_CARD.getIdString().equals(cardType.getId())) {
            Date date = null;
            // 从身份证号中提取出生日期
            try {
                String birthDateStr = idCard.trim().substring(6, 14);
                date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(birthDateStr);
            } catch (Exception e) {
                // 无法解析出生日期时显示未成年提示
            }
            if (date != null) {
                Calendar now = Calendar.getInstance();
                Calendar birth = Calendar.getInstance();
                birth.setTime(date);
                int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // Whole years: subtract one when this year's birthday has not arrived. For
                // example, if the calendar years differ by 15 but the birthday's day of month is
                // still ahead within the current month, the result is 14.
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--; // 生日未到，年龄减一
                // The age must be strictly above 14, so an exact age of 14 goes to the under-age
                // dialog like any younger age.
                if (age > 14) {
                    callback.onAgeChecked();
                    return;
                }
            }
            // The original callback is handed to UnderAgeDialogCallback, which decides inside the
            // dialog whether onAgeChecked is reached.
            DialogUtils.showUnderAgeDialog(this, new UnderAgeDialogCallback(callback, 0));
            return;
        }
        callback.onAgeChecked();
    }

    /**
     * 填充用户信息：优先使用按证件类型缓存的输入，其次使用用户已有的证件信息
     *
     * @param certType 证件类型ID
     */
    public final void fillCachedInfo(String certType) {
        // Sources are tried in order. An entry in cachedInfoByType overwrites the name and ID rows
        // unconditionally. Otherwise certificate info is used only when its type code belongs to
        // certType, and only empty fields are filled. With no match, empty name and ID rows are
        // cleared and the passport nationality defaults to CHN.
        CachedCertInfo cached = cachedInfoByType.get(certType);
        if (cached != null) {
            Boolean idDesensitized = cached.idDesensitized;
            String idNum = cached.idNumber;
            String name = cached.name;
            if (!TextUtils.isEmpty(name)) {
                // Text and tag are written together, so getIdCardNumber and buildAuthParams use
                // the cached value even when the row displays it masked.
                suppressTextWatch = false;
                ((ActivityAuthBinding) binding).nameRow.input.setText(name);
                ((ActivityAuthBinding) binding).nameRow.input.setTag(name);
                suppressTextWatch = true;
            }
            if (!TextUtils.isEmpty(idNum)) {
                suppressTextWatch = false;
                ((ActivityAuthBinding) binding).idCardRow.input.setText(idNum);
                ((ActivityAuthBinding) binding).idCardRow.input.setTag(idNum);
                suppressTextWatch = true;
            }
            // Mask flags are applied only for the mainland type, and only when both were stored.
            // switchCardType records them only when leaving the mainland type.
            if (IdCardType.MAINLAND_ID_CARD.getIdString().equals(certType)) {
                Boolean nameDesensitized = cached.nameDesensitized;
                if (nameDesensitized != null && idDesensitized != null) {
                    ((ActivityAuthBinding) binding).nameRow.input.setDesensitized(nameDesensitized);
                    ((ActivityAuthBinding) binding).idCardRow.input.setDesensitized(idDesensitized);
                }
            }
        } else {
            // The HK/Macau pass matches three stored codes: HK pass, Macau pass and HK/Macau
            // passport. Info with any other code, including the non-Chinese HK/Macau code, does
            // not match here.
            String[] certTypes;

            // 港澳证件包含多种证件类型编码
            if (IdCardType.MAINLAND_ID_CARD.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.MAINLAND_ID_CARD.getCode()};
            } else if (IdCardType.HK_MACAU_PASS_CARD.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.HK_PASS_CARD.getCode(), CertType.MACAU_PASS_CARD.getCode(), CertType.HK_MACAU_PASSPORT.getCode()};
            } else if (IdCardType.TAIWAN_PASS_CARD.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.TAIWAN_PASS_CARD.getCode()};
            } else if (IdCardType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getCode()};
            } else if (IdCardType.OVERSEAS_CHINESE_PASSPORT.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.OVERSEAS_CHINESE_PASSPORT.getCode()};
            } else if (IdCardType.HK_MACAU_RESIDENCE_PERMIT.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.HK_MACAU_RESIDENCE_PERMIT.getCode()};
            } else if (IdCardType.TAIWAN_RESIDENCE_PERMIT.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.TAIWAN_RESIDENCE_PERMIT.getCode()};
            } else if (IdCardType.INTERNATIONAL_PASSPORT.getIdString().equals(certType)) {
                certTypes = new String[]{ CertType.FOREIGNER_PASSPORT.getCode()};
            } else {
                // An unknown type yields no codes. Nothing matches, and the empty-info branch runs
                // unless cachedCertInfo is set.
                certTypes = new String[0];
            }
            boolean isFilled = false;

            // cachedCertInfo, when set, is taken with no type check and no decoding.
            UserInfo.UserCertInfo w = cachedCertInfo;
            if (w == null) {
                if (userCertInfo != null) {
                    // 优先使用从上一个界面传递过来的 userCertInfo
                    for (String certTypeItem : certTypes) {
                        // userCertInfo is decoded only when its type matches. The locally stored
                        // info below is used as stored, without decoding.
                        if (certTypeItem.equals(userCertInfo.getCtype())) {
                            w = userCertInfo;
                            UserManager.decodeCertInfo(w);
                            isFilled = true;
                            break;
                        }
                    }
                } else {
                    UserInfo userInfo = UserManager.getLocalUserInfo();
                    // 如果传递过来的 userCertInfo 为空，则使用缓存
                    if (userInfo != null && userInfo.getUserCertInfo() != null) {
                        for (String certTypeItem : certTypes) {
                            if (certTypeItem.equals(userInfo.getUserCertInfo().getCtype())) {
                                w = userInfo.getUserCertInfo();
                                isFilled = true;
                                break;
                            }
                        }
                    }
                }
                if (!isFilled) {
                    w = null;
                }
            }else{
                isFilled = true;
            }

            // 根据证件类型填充对应的表单字段
            if (isFilled) {
                // isBankCard here means the passport type, because switchCardType sets it before
                // calling this. Each passport field is filled only when currently empty, so
                // anything the user typed survives.
                if (isBankCard) {
                    // 护照：填充护照号、国籍、姓、名、性别、生日、有效期
                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.passportNumberInput.getText().toString())) {
                        suppressTextWatch = false;
                        String passportNum = w.getCid();
                        if (!TextUtils.isEmpty(passportNum)) ((ActivityAuthBinding) binding).passportForm.passportNumberInput.setText(passportNum);
                        suppressTextWatch = true;
                    }else{
                        ((ActivityAuthBinding) binding).passportForm.passportNumberInput.getTag();
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.nationalityValue.getText().toString())) {
                        suppressTextWatch = false;
                        // Looks up the stored nation code. An unknown or absent code falls back to
                        // CHN, and if that lookup also fails the field stays empty. The Country
                        // object goes into the tag, which buildAuthParams reads for the code.
                        Country nation = CountryRepository.find(this, w.getNation());
                        if (nation != null) {
                            ((ActivityAuthBinding) binding).passportForm.nationalityValue.setText(nation.name);
                            ((ActivityAuthBinding) binding).passportForm.nationalityValue.setTag(nation);
                        }else{
                            Country defaultNation = CountryRepository.find(this, "CHN");
                            if (defaultNation != null) {
                                ((ActivityAuthBinding) binding).passportForm.nationalityValue.setText(defaultNation.name);
                                ((ActivityAuthBinding) binding).passportForm.nationalityValue.setTag(defaultNation);
                            }
                        }
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.surnameInput.getText().toString())) {
                        suppressTextWatch = false;
                        String lastName = w.getLastName();
                        if (!TextUtils.isEmpty(lastName)) ((ActivityAuthBinding) binding).passportForm.surnameInput.setText(lastName);
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.givenNameInput.getText().toString())) {
                        suppressTextWatch = false;
                        String firstName = w.getFirstName();
                        if (!TextUtils.isEmpty(firstName)) ((ActivityAuthBinding) binding).passportForm.givenNameInput.setText(firstName);
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.sexValue.getText().toString())) {
                        suppressTextWatch = false;
                        int sex = w.getSex();
                        String sexText = "";
                        // Sex code 0 maps to Male and 1 to Female. Any other value leaves the
                        // field empty.
                        if (sex == 0) {
                            sexText = "Male";
                        } else if (sex == 1) {
                            sexText = "Female";
                        }
                        if (!TextUtils.isEmpty(sexText)) ((ActivityAuthBinding) binding).passportForm.sexValue.setText(sexText);
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.birthValue.getText().toString())) {
                        suppressTextWatch = false;
                        String birthday = w.getBirthday();
                        if (!TextUtils.isEmpty(birthday)){
                            // formatDate turns the stored eight-digit date into yyyy-MM-dd. The
                            // DateEntity tag is built from characters 0 to 4, 5 to 7 and 8 to 10
                            // as year, month and day. These offsets line up only when the stored
                            // value is eight digits.
                            birthday = formatDate(birthday);
                            ((ActivityAuthBinding) binding).passportForm.birthValue.setText(birthday);
                            ((ActivityAuthBinding) binding).passportForm.birthValue.setTag(DateEntity.target(Integer.parseInt(birthday.substring(0, 4)), Integer.parseInt(birthday.substring(5, 7)), Integer.parseInt(birthday.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.expiryValue.getText().toString())) {
                        suppressTextWatch = false;
                        String expiryDate = w.getCardValidity();
                        if (!TextUtils.isEmpty(expiryDate)){
                            expiryDate = formatDate(expiryDate);
                            ((ActivityAuthBinding) binding).passportForm.expiryValue.setText(expiryDate);
                            ((ActivityAuthBinding) binding).passportForm.expiryValue.setTag(DateEntity.target(Integer.parseInt(expiryDate.substring(0, 4)), Integer.parseInt(expiryDate.substring(5, 7)), Integer.parseInt(expiryDate.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }
                } else {
                    // The name and ID rows test getOriginalText, not the tag. When the name is
                    // filled, certName records the full name so buildAuthParams can map a masked
                    // display back to it.
                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).nameRow.input.getOriginalText())) {
                        suppressTextWatch = false;
                        ((ActivityAuthBinding) binding).nameRow.input.setText(w.getName());
                        ((ActivityAuthBinding) binding).nameRow.input.setTag(w.getName());
                        certName = w.getName();
                        suppressTextWatch = true;
                    } else {
                        ((ActivityAuthBinding) binding).nameRow.input.getTag();
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).idCardRow.input.getOriginalText())) {
                        suppressTextWatch = false;
                        String id = w.getCid();
                        if (!TextUtils.isEmpty(id)) {
                            ((ActivityAuthBinding) binding).idCardRow.input.setText(id);
                            ((ActivityAuthBinding) binding).idCardRow.input.setTag(id);
                        }
                        suppressTextWatch = true;
                    } else {
                        ((ActivityAuthBinding) binding).idCardRow.input.getTag();
                    }

                    // The validity, expiry and effective-date rows are each filled whenever empty,
                    // whatever the type, so hidden rows are prefilled too. All of them use the
                    // same eight-digit rule for the tag offsets.
                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).idValidityRow.startText.getText().toString())) {
                        suppressTextWatch = false;
                        String idCardBegin = w.getIdCardBegin();
                        if (!TextUtils.isEmpty(idCardBegin)){
                            idCardBegin = formatDate(idCardBegin);
                            ((ActivityAuthBinding) binding).idValidityRow.startText.setText(idCardBegin);
                            ((ActivityAuthBinding) binding).idValidityRow.startText.setTag(DateEntity.target(Integer.parseInt(idCardBegin.substring(0, 4)), Integer.parseInt(idCardBegin.substring(5, 7)), Integer.parseInt(idCardBegin.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).idValidityRow.endText.getText().toString())) {
                        suppressTextWatch = false;
                        String idCardEnd = w.getIdCardEnd();
                        if (!TextUtils.isEmpty(idCardEnd)){
                            idCardEnd = formatDate(idCardEnd);
                            ((ActivityAuthBinding) binding).idValidityRow.endText.setText(idCardEnd);
                            ((ActivityAuthBinding) binding).idValidityRow.endText.setTag(DateEntity.target(Integer.parseInt(idCardEnd.substring(0, 4)), Integer.parseInt(idCardEnd.substring(5, 7)), Integer.parseInt(idCardEnd.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).expiryRow.value.getText().toString())) {
                        suppressTextWatch = false;
                        String expiryDate = w.getExpiryDate();
                        if (!TextUtils.isEmpty(expiryDate)){
                            expiryDate = formatDate(expiryDate);
                            ((ActivityAuthBinding) binding).expiryRow.value.setText(expiryDate);
                            ((ActivityAuthBinding) binding).expiryRow.value.setTag(DateEntity.target(Integer.parseInt(expiryDate.substring(0, 4)), Integer.parseInt(expiryDate.substring(5, 7)), Integer.parseInt(expiryDate.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).effectiveDateRow.value.getText().toString())) {
                        suppressTextWatch = false;
                        String validityPeriod = w.getValidityPeriod();
                        if (!TextUtils.isEmpty(validityPeriod)){
                            validityPeriod = formatDate(validityPeriod);
                            ((ActivityAuthBinding) binding).effectiveDateRow.value.setText(validityPeriod);
                            ((ActivityAuthBinding) binding).effectiveDateRow.value.setTag(DateEntity.target(Integer.parseInt(validityPeriod.substring(0, 4)), Integer.parseInt(validityPeriod.substring(5, 7)), Integer.parseInt(validityPeriod.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }

                    // Same nationality rule as the passport form: use the stored code, fall back
                    // to CHN, and store the Country as the tag.
                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).nationalityRow.value.getText().toString())) {
                        suppressTextWatch = false;
                        Country nation = CountryRepository.find(this, w.getNation());
                        if (nation != null) {
                            ((ActivityAuthBinding) binding).nationalityRow.value.setText(nation.name);
                            ((ActivityAuthBinding) binding).nationalityRow.value.setTag(nation);
                        }else{
                            Country defaultNation = CountryRepository.find(this, "CHN");
                            if (defaultNation != null) {
                                ((ActivityAuthBinding) binding).nationalityRow.value.setText(defaultNation.name);
                                ((ActivityAuthBinding) binding).nationalityRow.value.setTag(defaultNation);
                            }
                        }
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).sexRow.value.getText().toString())) {
                        suppressTextWatch = false;
                        int sex = w.getSex();
                        String sexText = "";
                        // The Chinese male and female labels use the same mapping as the English
                        // passport labels: 0, 1, or left empty.
                        if (sex == 0) {
                            sexText = "男";
                        } else if (sex == 1) {
                            sexText = "女";
                        }
                        if (!TextUtils.isEmpty(sexText)) ((ActivityAuthBinding) binding).sexRow.value.setText(sexText);
                        suppressTextWatch = true;
                    }

                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).birthRow.value.getText().toString())) {
                        suppressTextWatch = false;
                        String birthday = w.getBirthday();
                        if (!TextUtils.isEmpty(birthday)){
                            birthday = formatDate(birthday);
                            ((ActivityAuthBinding) binding).birthRow.value.setText(birthday);
                            ((ActivityAuthBinding) binding).birthRow.value.setTag(DateEntity.target(Integer.parseInt(birthday.substring(0, 4)), Integer.parseInt(birthday.substring(5, 7)), Integer.parseInt(birthday.substring(8, 10))));
                        }
                        suppressTextWatch = true;
                    }

                    // The pass-number row is filled from the stored passport number with no tag,
                    // so buildAuthParams later reads it straight from the field text.
                    if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passNumRow.input.getText().toString())) {
                        suppressTextWatch = false;
                        String passportNumber = w.getPassportNumber();
                        if (!TextUtils.isEmpty(passportNumber)) ((ActivityAuthBinding) binding).passNumRow.input.setText(passportNumber);
                        suppressTextWatch = true;
                    }
                }
            }else{
                // Only empty fields are cleared. The name tag becomes an empty string and the ID
                // tag becomes null, and getIdCardNumber treats both as absent through
                // TextUtils.isEmpty.
                String name = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
                String idCard = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
                if (TextUtils.isEmpty(name)) {
                    suppressTextWatch = false;
                    ((ActivityAuthBinding) binding).nameRow.input.setText("");
                    ((ActivityAuthBinding) binding).nameRow.input.setTag("");
                    suppressTextWatch = true;
                }
                if (TextUtils.isEmpty(idCard)) {
                    suppressTextWatch = false;
                    ((ActivityAuthBinding) binding).idCardRow.input.setText("");
                    ((ActivityAuthBinding) binding).idCardRow.input.setTag(null);
                    suppressTextWatch = true;
                }
                // 无证件信息：国籍默认中国
                if (TextUtils.isEmpty(((ActivityAuthBinding) binding).passportForm.nationalityValue.getText().toString())) {
                    suppressTextWatch = false;
                    Country defaultNation = CountryRepository.find(this, "CHN");
                    if (defaultNation != null) {
                        ((ActivityAuthBinding) binding).passportForm.nationalityValue.setText(defaultNation.name);
                        ((ActivityAuthBinding) binding).passportForm.nationalityValue.setTag(defaultNation);
                    }
                    suppressTextWatch = true;
                }
            }
        }
    }

    /**
     * 隐藏所有证件相关字段
     */
    public final void hideOptionalFields() {
        // Hides every document row, both row actions, the passport form and the bank layout, then
        // unchecks the extra-info switch. Callers show the section they need afterwards, so this
        // call has to come first.
        for (View v : new View[]{
            ((ActivityAuthBinding) binding).cardTypeRow.row,
            ((ActivityAuthBinding) binding).nameRow.row,
            ((ActivityAuthBinding) binding).idCardRow.row,
            ((ActivityAuthBinding) binding).expiryRow.row,
            ((ActivityAuthBinding) binding).idValidityRow.container,
            ((ActivityAuthBinding) binding).nationalityRow.row,
            ((ActivityAuthBinding) binding).extraInfoSwitch.row,
            ((ActivityAuthBinding) binding).sexRow.row,
            ((ActivityAuthBinding) binding).birthRow.row,
            ((ActivityAuthBinding) binding).effectiveDateRow.row,
            ((ActivityAuthBinding) binding).passNumRow.row,
            ((ActivityAuthBinding) binding).loginValidityRow.row,
            ((ActivityAuthBinding) binding).nameRow.action,
            ((ActivityAuthBinding) binding).idCardRow.action,
            ((ActivityAuthBinding) binding).passportForm.form,
            ((LinearLayout) ((ActivityAuthBinding) binding).bankCardForm.second)
        }) {
            if(v != null && v.getVisibility() != android.view.View.GONE){
                v.setVisibility(android.view.View.GONE);
            }
        }
        ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setChecked(false);
    }

    /**
     * Rewrites agreementText with two clickable titles. agreementType1 selects the sentence: 1 is
     * English with a trailing period, 2 and 3 are Chinese with different string-resource prefixes,
     * and 4 uses a literal Chinese prefix. Any other value leaves the text as it was. The spans
     * use themeColor, which is 0 until initView sets it.
     */
    public final void showAgreementLinks(String agreementTitle1, String agreementContent1, int agreementType1, String agreementTitle2, String agreementContent2) {
        if (agreementType1 == 1) {
            ReminderTextBuilder clickableAreaBuilder = ReminderTextBuilder.with(((ActivityAuthBinding) binding).agreementText);

            // Each title is appended and then given its span with apply, before the next text is
            // appended. The span indexes differ for every title and variant.
            clickableAreaBuilder.append("I have read and agree to the ");
            clickableAreaBuilder.append(agreementTitle1);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent1, 3));
            clickableAreaBuilder.apply();

            clickableAreaBuilder.append(" and ");
            clickableAreaBuilder.append(agreementTitle2);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent2, 4));
            clickableAreaBuilder.apply();
            clickableAreaBuilder.append(".");
            clickableAreaBuilder.create();
            return;
        }
        if (agreementType1 == 2) {
            ReminderTextBuilder clickableAreaBuilder = ReminderTextBuilder.with(((ActivityAuthBinding) binding).agreementText);

            clickableAreaBuilder.append(getString(R.string.auth_agreement_prefix_read));
            clickableAreaBuilder.append(agreementTitle1);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent1, 5));
            clickableAreaBuilder.apply();

            clickableAreaBuilder.append("及");
            clickableAreaBuilder.append(agreementTitle2);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent2, 6));
            clickableAreaBuilder.apply();
            clickableAreaBuilder.create();
            return;
        }
        if (agreementType1 == 3) {
            ReminderTextBuilder clickableAreaBuilder = ReminderTextBuilder.with(((ActivityAuthBinding) binding).agreementText);

            clickableAreaBuilder.append(getString(R.string.auth_agreement_prefix));
            clickableAreaBuilder.append(agreementTitle1);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent1, 7));
            clickableAreaBuilder.apply();

            clickableAreaBuilder.append("及");
            clickableAreaBuilder.append(agreementTitle2);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent2, 0));
            clickableAreaBuilder.apply();
            clickableAreaBuilder.create();
            return;
        }
        if (agreementType1 == 4) {
            ReminderTextBuilder clickableAreaBuilder = ReminderTextBuilder.with(((ActivityAuthBinding) binding).agreementText);

            clickableAreaBuilder.append("我已仔细阅读并同意");
            clickableAreaBuilder.append(agreementTitle1);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent1, 1));
            clickableAreaBuilder.apply();
            clickableAreaBuilder.append("及");
            clickableAreaBuilder.append(agreementTitle2);
            clickableAreaBuilder.setClickSpan(themeColor, new AgreementClickSpan(this, agreementContent2, 2));

            clickableAreaBuilder.apply();
            clickableAreaBuilder.create();
        }
    }

    /**
     * 重新注册ViewModel中各认证结果的观察者
     */
    public final void observeData() {
        ((AuthViewModel) viewModel).loadingMessage = "";
        // 移除旧的观察者并清空旧数据
        if (((AuthViewModel) viewModel).realNameResult.hasObservers()) {
            ((AuthViewModel) viewModel).realNameResult.removeObservers(this);
            ((AuthViewModel) viewModel).realNameResult.setValue(null);
        }
        // Each result that already has observers is detached from this owner and reset to null
        // before re-observing. A second call from onNewIntent therefore does not stack observers,
        // and the previous result is replaced before the new observers attach.
        if (((AuthViewModel) viewModel).faceAuthResult.hasObservers()) {
            ((AuthViewModel) viewModel).faceAuthResult.removeObservers(this);
            ((AuthViewModel) viewModel).faceAuthResult.setValue(null);
        }
        if (((AuthViewModel) viewModel).scanAuthResult.hasObservers()) {
            ((AuthViewModel) viewModel).scanAuthResult.removeObservers(this);
            ((AuthViewModel) viewModel).scanAuthResult.setValue(null);
        }
        if (((AuthViewModel) viewModel).bankAuthResult.hasObservers()) {
            ((AuthViewModel) viewModel).bankAuthResult.removeObservers(this);
            ((AuthViewModel) viewModel).bankAuthResult.setValue(null);
        }
        if (((AuthViewModel) viewModel).smsCodeResult.hasObservers()) {
            ((AuthViewModel) viewModel).smsCodeResult.removeObservers(this);
            ((AuthViewModel) viewModel).smsCodeResult.setValue(null);
        }
        if (((AuthViewModel) viewModel).ocrResult.hasObservers()) {
            ((AuthViewModel) viewModel).ocrResult.removeObservers(this);
            ((AuthViewModel) viewModel).ocrResult.setValue(null);
        }
        // ocrResult and smsCodeResult use the two-argument observe. The others pass flags and the
        // current isBankCard by value, so a later type switch does not reach them until
        // observeData runs again.
        observe(((AuthViewModel) viewModel).ocrResult, new OcrResultObserver(this));
        observe(((AuthViewModel) viewModel).smsCodeResult, new ResultObserver(this, 1));
        observe(((AuthViewModel) viewModel).realNameResult, new RealNameResultObserver(this), false, false, isBankCard);
        observe(((AuthViewModel) viewModel).faceAuthResult, new AuthCallback(this, 6), true, true, isBankCard);
        observe(((AuthViewModel) viewModel).scanAuthResult, new AuthCallback(this, 7), true, false, isBankCard);
    }

    /**
     * Builds a CommonDialog around dialog_face_verify. The dialog, content view and confirm view
     * go into one ViewTriple, which is handed to the confirm button's IndexedClickListener.
     */
    public final void showFaceDialog() {
        ViewTriple builder = new ViewTriple(17);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_face_verify, null);
        builder.second = customView;
        ImageView dialogIcon = (ImageView) customView.findViewById(R.id.auth_iv_dialog_icon);
        View confirmView = customView.findViewById(R.id.auth_tv_dialog_confirm);
        builder.third = confirmView;
        dialogIcon.setImageResource(R.drawable.auth_ic_face_verify);
        CommonDialog dialog = new CommonDialog(this, R.style.CommonDialogStyle, 1);
        dialog.contentView = customView;
        builder.first = dialog;
        confirmView.setOnClickListener(new IndexedClickListener(builder, 12));
        ((CommonDialog) builder.first).show();
    }

    /**
     * Does nothing when no task is queued. Otherwise it removes the task from handler and clears
     * the field, so a repeated call is a no-op.
     */
    public final void cancelPendingAction() {
        com.talvaria.jingtong.utils.UiTask runnable = pendingRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            pendingRunnable = null;
        }
    }

    /**
     * Before moving to a different type, saves the current name and ID under the old type, except
     * when the old type is the passport. It then clears the name and ID rows, shows the rows for
     * the new type, and relabels the screen in English for passports and Chinese otherwise.
     * Passport fields are cleared when cachedCertInfo is set, and fillCachedInfo runs unless in
     * debug mode or the switchAccount scene.
     */
    public final void switchCardType(IDCardTypeEntity newType) {
        String newTypeId = newType.getId();
        if (cardType != null && !cardType.getId().equals(newTypeId)) {
            // 保存旧类型的输入数据
            if (cardType != null) {
                String prevType = cardType.getId();
                // The saved values come from getOriginalText, not from the tags.
                String currentName = ((ActivityAuthBinding) binding).nameRow.input.getOriginalText();
                String currentId = ((ActivityAuthBinding) binding).idCardRow.input.getOriginalText();
                if (IdCardType.MAINLAND_ID_CARD.getIdString().equals(prevType)) {
                    // Mask flags are stored only for the mainland ID card, which is the only type
                    // whose row actions are visible.
                    boolean nameDesensitized = ((ActivityAuthBinding) binding).nameRow.input.desensitized;
                    boolean idDesensitized = ((ActivityAuthBinding) binding).idCardRow.input.desensitized;
                    CachedCertInfo cached = new CachedCertInfo();
                    cached.name = currentName;
                    cached.idNumber = currentId;
                    cached.nameDesensitized = nameDesensitized;
                    cached.idDesensitized = idDesensitized;
                    cachedInfoByType.put(prevType, cached);
                } else if (!(IdCardType.INTERNATIONAL_PASSPORT.getIdString().equals(prevType))) {
                    CachedCertInfo cached = new CachedCertInfo(currentName, currentId);
                    cachedInfoByType.put(prevType, cached);
                }
            }
        }
        cardType = newType;
        ((ActivityAuthBinding) binding).cardTypeRow.valueText.setText(newType.provideText());

        final String certType = newType.getId();

        // 切换证件类型时清空姓名和证件号
        suppressTextWatch = false;
        ((ActivityAuthBinding) binding).nameRow.input.setText("");
        ((ActivityAuthBinding) binding).nameRow.input.setTag(null);
        ((ActivityAuthBinding) binding).idCardRow.input.setText("");
        ((ActivityAuthBinding) binding).idCardRow.input.setTag(null);
        suppressTextWatch = true;

        // Reset here and set again only in the passport branch, so every non-passport type ends
        // with it false.
        isBankCard = false;

        // Only the mainland card shows the two row actions, and the validity row appears only for
        // authMode 2 or 3.
        if (IdCardType.MAINLAND_ID_CARD.getIdString().equals(certType)) {
            // 大陆身份证
            showViews(((ActivityAuthBinding) binding).cardTypeRow.row, ((ActivityAuthBinding) binding).nameRow.row, ((ActivityAuthBinding) binding).idCardRow.row, ((ActivityAuthBinding) binding).loginValidityRow.row, ((ActivityAuthBinding) binding).nameRow.action, ((ActivityAuthBinding) binding).idCardRow.action);
            hideViews(
                ((ActivityAuthBinding) binding).nationalityRow.row,
                ((ActivityAuthBinding) binding).extraInfoSwitch.row,
                ((ActivityAuthBinding) binding).sexRow.row,
                ((ActivityAuthBinding) binding).birthRow.row,
                ((ActivityAuthBinding) binding).effectiveDateRow.row,
                ((ActivityAuthBinding) binding).passNumRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).expiryRow.row
            );
            // 证件有效期仅在认证模式2、3下显示
            ((ActivityAuthBinding) binding).idValidityRow.container.setVisibility(2 == authMode || 3 == authMode ? View.VISIBLE : View.GONE);
        } else if (IdCardType.HK_MACAU_PASS_CARD.getIdString().equals(certType)) {
            // The HK/Macau pass shows nationality, the switch, sex and birth, and turns the switch
            // on, so the extra fields are sent by default.
            showViews(
                ((ActivityAuthBinding) binding).cardTypeRow.row,
                ((ActivityAuthBinding) binding).nameRow.row,
                ((ActivityAuthBinding) binding).idCardRow.row,
                ((ActivityAuthBinding) binding).expiryRow.row,
                ((ActivityAuthBinding) binding).nationalityRow.row,
                ((ActivityAuthBinding) binding).extraInfoSwitch.row,
                ((ActivityAuthBinding) binding).sexRow.row,
                ((ActivityAuthBinding) binding).birthRow.row,
                ((ActivityAuthBinding) binding).loginValidityRow.row
            );
            hideViews(
                ((ActivityAuthBinding) binding).idValidityRow.container,
                ((ActivityAuthBinding) binding).effectiveDateRow.row,
                ((ActivityAuthBinding) binding).passNumRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).nameRow.action,
                ((ActivityAuthBinding) binding).idCardRow.action
            );
            ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setChecked(true);
        } else if (IdCardType.TAIWAN_PASS_CARD.getIdString().equals(certType)) {
            // The Taiwan pass has the same rows as the HK/Macau pass minus nationality, and also
            // turns the switch on.
            showViews(((ActivityAuthBinding) binding).cardTypeRow.row, ((ActivityAuthBinding) binding).nameRow.row, ((ActivityAuthBinding) binding).idCardRow.row, ((ActivityAuthBinding) binding).expiryRow.row, ((ActivityAuthBinding) binding).extraInfoSwitch.row, ((ActivityAuthBinding) binding).sexRow.row, ((ActivityAuthBinding) binding).birthRow.row, ((ActivityAuthBinding) binding).loginValidityRow.row);
            hideViews(
                ((ActivityAuthBinding) binding).nationalityRow.row,
                ((ActivityAuthBinding) binding).idValidityRow.container,
                ((ActivityAuthBinding) binding).effectiveDateRow.row,
                ((ActivityAuthBinding) binding).passNumRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).nameRow.action,
                ((ActivityAuthBinding) binding).idCardRow.action
            );
            ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setChecked(true);
        }else if (IdCardType.FOREIGNER_PERMANENT_RESIDENCE_CARD.getIdString().equals(certType)) {
            // The foreigner residence card adds only nationality. The switch row is hidden, but
            // its checked state is left as it was.
            showViews(((ActivityAuthBinding) binding).cardTypeRow.row, ((ActivityAuthBinding) binding).nameRow.row, ((ActivityAuthBinding) binding).idCardRow.row, ((ActivityAuthBinding) binding).nationalityRow.row, ((ActivityAuthBinding) binding).loginValidityRow.row);
            hideViews(
                ((ActivityAuthBinding) binding).expiryRow.row,
                ((ActivityAuthBinding) binding).idValidityRow.container,
                ((ActivityAuthBinding) binding).extraInfoSwitch.row,
                ((ActivityAuthBinding) binding).sexRow.row,
                ((ActivityAuthBinding) binding).birthRow.row,
                ((ActivityAuthBinding) binding).effectiveDateRow.row,
                ((ActivityAuthBinding) binding).passNumRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).nameRow.action,
                ((ActivityAuthBinding) binding).idCardRow.action
            );
        } else if (IdCardType.OVERSEAS_CHINESE_PASSPORT.getIdString().equals(certType)) {
            // The overseas Chinese passport uses the same rows and switch state as the Taiwan
            // pass.
            showViews(((ActivityAuthBinding) binding).cardTypeRow.row, ((ActivityAuthBinding) binding).nameRow.row, ((ActivityAuthBinding) binding).idCardRow.row, ((ActivityAuthBinding) binding).expiryRow.row, ((ActivityAuthBinding) binding).extraInfoSwitch.row, ((ActivityAuthBinding) binding).sexRow.row, ((ActivityAuthBinding) binding).birthRow.row, ((ActivityAuthBinding) binding).loginValidityRow.row);
            hideViews(
                ((ActivityAuthBinding) binding).nationalityRow.row,
                ((ActivityAuthBinding) binding).idValidityRow.container,
                ((ActivityAuthBinding) binding).effectiveDateRow.row,
                ((ActivityAuthBinding) binding).passNumRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).nameRow.action,
                ((ActivityAuthBinding) binding).idCardRow.action
            );
            ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setChecked(true);
        } else if (IdCardType.HK_MACAU_RESIDENCE_PERMIT.getIdString().equals(certType)) {
            // Residence permits show the effective date and pass number and turn the switch off.
            showViews(((ActivityAuthBinding) binding).cardTypeRow.row, ((ActivityAuthBinding) binding).nameRow.row, ((ActivityAuthBinding) binding).idCardRow.row, ((ActivityAuthBinding) binding).effectiveDateRow.row, ((ActivityAuthBinding) binding).passNumRow.row, ((ActivityAuthBinding) binding).loginValidityRow.row);
            hideViews(
                ((ActivityAuthBinding) binding).expiryRow.row,
                ((ActivityAuthBinding) binding).idValidityRow.container,
                ((ActivityAuthBinding) binding).nationalityRow.row,
                ((ActivityAuthBinding) binding).extraInfoSwitch.row,
                ((ActivityAuthBinding) binding).sexRow.row,
                ((ActivityAuthBinding) binding).birthRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).nameRow.action,
                ((ActivityAuthBinding) binding).idCardRow.action
            );
            ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setChecked(false);
        } else if (IdCardType.TAIWAN_RESIDENCE_PERMIT.getIdString().equals(certType)) {
            showViews(((ActivityAuthBinding) binding).cardTypeRow.row, ((ActivityAuthBinding) binding).nameRow.row, ((ActivityAuthBinding) binding).idCardRow.row, ((ActivityAuthBinding) binding).effectiveDateRow.row, ((ActivityAuthBinding) binding).passNumRow.row, ((ActivityAuthBinding) binding).loginValidityRow.row);
            hideViews(
                ((ActivityAuthBinding) binding).expiryRow.row,
                ((ActivityAuthBinding) binding).idValidityRow.container,
                ((ActivityAuthBinding) binding).nationalityRow.row,
                ((ActivityAuthBinding) binding).extraInfoSwitch.row,
                ((ActivityAuthBinding) binding).sexRow.row,
                ((ActivityAuthBinding) binding).birthRow.row,
                ((ActivityAuthBinding) binding).passportForm.form,
                ((ActivityAuthBinding) binding).nameRow.action,
                ((ActivityAuthBinding) binding).idCardRow.action
            );
            ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setChecked(false);
        } else if (IdCardType.INTERNATIONAL_PASSPORT.getIdString().equals(certType)) {
            // hideOptionalFields also hides the card type row and unchecks the switch, so the card
            // type row and passport form are shown again right after.
            hideOptionalFields();

            ((ActivityAuthBinding) binding).cardTypeRow.row.setVisibility(View.VISIBLE);
            ((ActivityAuthBinding) binding).passportForm.form.setVisibility(View.VISIBLE);
            // addTextChangedListener would stack a new watcher on every passport switch, so the
            // flag limits this to one attach per field.
            if (!passportWatchersAdded) {
                ((ActivityAuthBinding) binding).passportForm.surnameInput.addTextChangedListener(new InputWatcher(this, 1));
                ((ActivityAuthBinding) binding).passportForm.givenNameInput.addTextChangedListener(new InputWatcher(this, 2));
                ((ActivityAuthBinding) binding).passportForm.passportNumberInput.addTextChangedListener(new InputWatcher(this, 3));
                passportWatchersAdded = true;
            }
            isBankCard = true;
        }

        if (isBankCard) {
            ((ActivityAuthBinding) binding).quitText.setText("Quit");
            ((ActivityAuthBinding) binding).otherMethodsText.setText("Other Methods");
            ((ActivityAuthBinding) binding).skipButton.setText("Cancel");
            setToolbarTitle("Identity Verification");
        } else {
            ((ActivityAuthBinding) binding).quitText.setText("放弃认证");
            ((ActivityAuthBinding) binding).otherMethodsText.setText("其他认证方式");
            ((ActivityAuthBinding) binding).skipButton.setText("暂不验证");
            setToolbarTitle("身份验证");
        }

        // The passport uses an English screen and its own login-validity text inside the passport
        // form.
        if (IdCardType.INTERNATIONAL_PASSPORT.getIdString().equals(certType)) {
            // 护照使用英文界面
            ((ActivityAuthBinding) binding).tipText.setText("Please fill in your personal information");
            ((ActivityAuthBinding) binding).cardTypeRow.labelText.setText("Type of ID");
            ((ActivityAuthBinding) binding).cardTypeRow.valueText.setHint("");
            ((ActivityAuthBinding) binding).passportForm.loginValidityValue.setText("keep me logged in for 30 days");
            ((ActivityAuthBinding) binding).cardTypeRow.arrowText.setText("select");

            // authMode 3 shows Next and hides the agreement. Every other mode shows Submit and the
            // English agreement.
            if (3 == authMode) {
                ((ActivityAuthBinding) binding).submitButton.setText("Next");
                ((ActivityAuthBinding) binding).agreementLayout.setVisibility(View.GONE);
            } else {
                ((ActivityAuthBinding) binding).submitButton.setText("Submit");
                showAgreementLinks("User Agreement", UserManager.getUserAgreementUrl(), 1, "Privacy Policy", UserManager.getPrivacyPolicyUrl());
            }
        } else {
            ((ActivityAuthBinding) binding).tipText.setText("请填写您的个人身份信息");
            ((ActivityAuthBinding) binding).cardTypeRow.labelText.setText("证件类型");
            ((ActivityAuthBinding) binding).cardTypeRow.valueText.setHint("请选择证件类型");
            ((ActivityAuthBinding) binding).cardTypeRow.arrowText.setText("选择");
            ((ActivityAuthBinding) binding).loginValidityRow.label.setText("30天免登录");
            // Chinese submit label: mode 2 shows the real-name label, mode 3 the next-step label
            // with no agreement, and any other mode, including 1, the start-face-recognition
            // label.
            int mode = authMode;
            if (2 == mode) {
                ((ActivityAuthBinding) binding).submitButton.setText("实名认证");
                showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 3, "《隐私政策》", UserManager.getPrivacyPolicyUrl());
            } else if (3 == mode) {
                ((ActivityAuthBinding) binding).submitButton.setText("下一步");
                ((ActivityAuthBinding) binding).agreementLayout.setVisibility(View.GONE);
            } else {
                ((ActivityAuthBinding) binding).submitButton.setText("开始人脸识别");
                showAgreementLinks("《用户服务协议》", UserManager.getUserAgreementUrl(), 3, "《隐私政策》", UserManager.getPrivacyPolicyUrl());
            }
        }

        // When cachedCertInfo is set, every passport field and the nationality and birth tags are
        // cleared and cachedCertInfo is dropped. The fill below then uses only cachedInfoByType or
        // the stored user info.
        if (cachedCertInfo != null) {
            ((ActivityAuthBinding) binding).passportForm.passportNumberInput.setText("");
            ((ActivityAuthBinding) binding).passportForm.nationalityValue.setText("");
            ((ActivityAuthBinding) binding).passportForm.nationalityValue.setTag(null);
            ((ActivityAuthBinding) binding).passportForm.surnameInput.setText("");
            ((ActivityAuthBinding) binding).passportForm.givenNameInput.setText("");
            ((ActivityAuthBinding) binding).passportForm.sexValue.setText("");
            ((ActivityAuthBinding) binding).passportForm.birthValue.setText("");
            ((ActivityAuthBinding) binding).passportForm.birthValue.setTag(null);
            ((ActivityAuthBinding) binding).passportForm.expiryValue.setText("");
            ((ActivityAuthBinding) binding).passportForm.expiryValue.setTag("");
            ((ActivityAuthBinding) binding).passportForm.mobileInput.setText("");
            cachedCertInfo = null;
        }
        // Skipped in debug mode and in the switchAccount scene, so there the form stays as cleared
        // above.
        if (debugType == 0 &&!("switchAccount".equals(scene))) {
            fillCachedInfo(certType);
        }
    }

    @Override
    public final void initData() {
        // Extras must be read before observeData, because observeData passes isBankCard, which is
        // set while reading extras, to three observers.
        readIntentExtras(getIntent(), false);
        observeData();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Request 1000 stores the face data and sends the request for
        // the current type, with sourceCode as underAgeCheck. A missing data intent does nothing.
        if (resultCode == RESULT_OK) {
            if (1000 == requestCode) {
                // 人脸识别回调
                if (data != null) {
                    faceData = data.getByteArrayExtra("faceData");
                    buildAuthParams(faceData, sourceCode, true);
                    return;
                }
            } else if (602 == requestCode) {
                // 银联回调
                if (data != null) {
                    // A status of "cancel" just finishes, and "success" sets RESULT_OK before
                    // finishing. Any other status leaves the screen open.
                    String status = data.getStringExtra("bankAuthStatus");
                    if ("cancel".equals(status)) {
                        finish();
                        return;
                    }
                    if ("success".equals(status)) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                        return;
                    }
                }
            } else if (601 == requestCode && data != null) {
                // 拍照回调，上传图片进行OCR识别
                String imagePath = data.getStringExtra("intent_path");
                // result_data_type defaults to 2 when absent. Only type 2 with an existing file is
                // uploaded.
                int resultDataType = data.getIntExtra("result_data_type", 2);
                if (imagePath != null && resultDataType == 2) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        AuthViewModel model = (AuthViewModel) viewModel;
                        String name = file.getName();
                        // Sends the image name and a fresh random request ID as text/plain parts,
                        // and the file as part "imgVI" with octet-stream. The response is parsed
                        // as OcrResponse into ocrResult, where OcrResultObserver picks it up.
                        HashMap<String, Object> fields = new HashMap<>();
                        fields.put("imgVI_name", name);
                        fields.put("RequestId", UUID.randomUUID());
                        BaseRepository repository = model.repository;
                        androidx.lifecycle.MutableLiveData ocrResult = model.ocrResult;
                        HashMap<String, RequestBody> requestFields = new HashMap<>();
                        for (Map.Entry<String, Object> entry : fields.entrySet()) {
                            requestFields.put(entry.getKey(),
                                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(entry.getValue())));
                        }
                        MultipartBody.Part part = MultipartBody.Part.createFormData("imgVI", "imgVI",
                                RequestBody.create(file, MediaType.parse("application/octet-stream")));
                        repository.request(((AuthService) repository.service).ocrRecognize(requestFields, part), OcrResponse.class, null, ocrResult);
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Removes the queued task before the superclass tears down, so it is not run against a
        // destroyed activity.
        cancelPendingAction();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Re-reads extras with isRecreate true, which keeps type, and re-registers observers.
        // setIntent is not called here, so getIntent still returns the first intent.
        super.onNewIntent(intent);
        readIntentExtras(intent, true);
        observeData();
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // 初始化标题栏
        initToolbar();
        // The Chinese title set here can be replaced by readIntentExtras and switchCardType
        // according to mode and type.
        setToolbarTitle("身份验证");
        showBackButton();
        setRightButtonVisible(false);

        // showAgreementLinks colors its clickable spans with this value.
        themeColor = getResources().getColor(R.color.login_theme_blue);

        // 按钮点击事件
        ((ActivityAuthBinding) binding).quitText.setOnClickListener(new ResultCallback(this, 1));
        ((ActivityAuthBinding) binding).otherMethodsText.setOnClickListener(new ResultCallback(this, 2));

        // 输入框变化监听
        ((ActivityAuthBinding) binding).nameRow.input.setEyeEditTextListener(new NameEyeListener(this));
        // Each EyeEditText gets an eye listener and a watcher on its inner editText. These
        // watchers are attached once here, unlike the passport watchers that switchCardType
        // attaches on first use.
        EyeEditText nameInput = ((ActivityAuthBinding) binding).nameRow.input;
        InputWatcher nameWatcher = new InputWatcher(this, 4);
        nameInput.editText.addTextChangedListener(nameWatcher);
        ((ActivityAuthBinding) binding).idCardRow.input.setEyeEditTextListener(new IdCardEyeListener(this));
        EyeEditText idCardInput = ((ActivityAuthBinding) binding).idCardRow.input;
        InputWatcher idCardWatcher = new InputWatcher(this, 5);
        idCardInput.editText.addTextChangedListener(idCardWatcher);

        // 各列表项的点击事件
        ((ActivityAuthBinding) binding).cardTypeRow.row.setOnClickListener(new ResultCallback(this, 3));
        ((ActivityAuthBinding) binding).expiryRow.row.setOnClickListener(new ResultCallback(this, 4));
        ((ActivityAuthBinding) binding).idValidityRow.startRow.setOnClickListener(new StartDateClickListener(this));
        ((ActivityAuthBinding) binding).effectiveDateRow.row.setOnClickListener(new EffectiveDateClickListener(this));
        ((ActivityAuthBinding) binding).idValidityRow.endRow.setOnClickListener(new EndDateClickListener(this));
        ((ActivityAuthBinding) binding).extraInfoSwitch.switchButton.setOnCheckedChangeListener(new AuthCallback(this, 2));
        ((ActivityAuthBinding) binding).sexRow.row.setOnClickListener(new SexClickListener(this));
        ((ActivityAuthBinding) binding).birthRow.row.setOnClickListener(new BirthdayClickListener(this));
        ((ActivityAuthBinding) binding).loginValidityRow.row.setOnClickListener(new LoginValidityClickListener(this));

        ((ActivityAuthBinding) binding).passNumRow.input.addTextChangedListener(new InputWatcher(this, 0));

        ((ActivityAuthBinding) binding).nameRow.action.setOnClickListener(new ResultCallback(this, 5));
        ((ActivityAuthBinding) binding).idCardRow.action.setOnClickListener(new ResultCallback(this, 6));

        ((ActivityAuthBinding) binding).passportForm.photoButton.setOnClickListener(new ResultCallback(this, 8));
        ((ActivityAuthBinding) binding).passportForm.scanButton.setOnClickListener(new ResultCallback(this, 9));

        ((ActivityAuthBinding) binding).nationalityRow.row.setOnClickListener(new NationalityClickListener(this));
        ((ActivityAuthBinding) binding).passportForm.sexRow.setOnClickListener(new PassportSexClickListener(this));
        ((ActivityAuthBinding) binding).passportForm.nationalityRow.setOnClickListener(new PassportNationalityClickListener(this));
        ((ActivityAuthBinding) binding).passportForm.birthRow.setOnClickListener(new PassportBirthClickListener(this));
        ((ActivityAuthBinding) binding).passportForm.expiryRow.setOnClickListener(new PassportExpiryClickListener(this));
        ((ActivityAuthBinding) binding).passportForm.loginValidityRow.setOnClickListener(new PassportLoginValidityClickListener(this));

        // 提交认证按钮事件
        ((ActivityAuthBinding) binding).submitButton.setOnClickListener(new SubmitClickListener(this));
        ((ActivityAuthBinding) binding).passportForm.numberIcon.setOnClickListener(new PassportNumberIconClickListener(this));

        // 布局完成后扩大协议勾选框的点击区域
        int padding = DisplayUtils.dpToPx(this, 5.0F);
        // The area around the agreement check box grows by 5 dp on every side, about 15 px on a
        // density-3.0 screen. The task is posted to the check box so it runs after layout, when
        // bounds are known.
        ActivityAuthBinding authBinding = (ActivityAuthBinding) this.binding;
        TouchAreaExpander expander = new TouchAreaExpander(authBinding.checkBoxArea, padding, padding, padding, padding);
        View checkBox = authBinding.agreementCheckBox;
        checkBox.post(new com.talvaria.jingtong.utils.OwnerTask(expander, 11, checkBox, false));
    }

    /**
     * 年龄检查通过后的回调
     */
    public interface AgeCheckCallback {
        /**
         * checkAge calls this at once for non-mainland types and for mainland ages over 14. For
         * younger or unparsable numbers the callback goes to the under-age dialog callback
         * instead.
         */
        void onAgeChecked();
    }
}
