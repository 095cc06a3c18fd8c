/*
 * Wraps the login layout, whose FrameLayout root holds tabs, phone and SMS entry, a
 * PatternLockerView, biometric and option rows, and agreement and hint texts. Callers use an
 * inflate overload or bind an inflated view. bind looks up forty-four children by id in a fixed
 * order, throws on the first missing one, and passes the forty-one it keeps to the constructor.
 * The logo image, the bottom Space and the toolbar include are only required to exist.
 */
package databinding;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import com.jingtong.pattern_locker.PatternLockerView;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.view.LoginTabButton;
import com.talvaria.jingtong.base.view.RoundCornersLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

/** Binding of layout/login.xml (the natural-person login screen). */
public final class LoginBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind; getRoot hands it out, so the whole screen goes wherever
     * this root is attached.
     */
    public final FrameLayout rootView;
    /**
     * aliLoginLayout and aliLoginLayoutSms come from ali_login_layout and ali_login_layout_sms;
     * the jd pair further down follows the same plain and _sms id pattern.
     */
    public final LinearLayout aliLoginLayout;
    public final LinearLayout aliLoginLayoutSms;
    /**
     * From tv_send_code, the same id constant BindPhoneBinding uses; each binding searches only
     * its own root, so the two never share a view.
     */
    public final TextView tvSendCode;
    public final Button btnOneClickLogin;
    /**
     * tabOneClick and tabSms come from btn_tab_one_click and btn_tab_sms but are typed
     * LoginTabButton rather than Button; tabIndicator below is a third view of that type.
     */
    public final LoginTabButton tabOneClick;
    public final Button btnSmsLogin;
    public final LoginTabButton tabSms;
    /**
     * cbAgree from cb_agree and tvAgreement from tv_agreement are separate views; this class holds
     * both without linking their states.
     */
    public final CheckBox cbAgree;
    public final EditText etPhone;
    public final EditText etSmsCode;
    /**
     * From fl_login_content, the only FrameLayout besides the root.
     */
    public final FrameLayout flContent;
    /**
     * ivBiometric is from iv_biometric. The three option icons come from iv_option_first,
     * iv_option_second and iv_option_third and pair by position with the option layouts and texts
     * below.
     */
    public final ImageView ivBiometric;
    public final ImageView firstOptionIcon;
    public final ImageView secondOptionIcon;
    public final ImageView thirdOptionIcon;
    public final LinearLayout jdLoginLayout;
    public final LinearLayout jdLoginLayoutSms;
    /**
     * biometricLayout is ll_biometric and switchLayout is ll_biometric_switch; the field names do
     * not repeat their ids, so check bind for each pairing.
     */
    public final LinearLayout biometricLayout;
    public final LinearLayout switchLayout;
    public final LinearLayout accountLayout;
    public final LinearLayout firstOptionLayout;
    public final LinearLayout secondOptionLayout;
    public final LinearLayout thirdOptionLayout;
    public final LinearLayout oneClickLayout;
    public final LinearLayout smsLayout;
    /**
     * Bound from the legal_login_layout id.
     */
    public final LinearLayout extraLoginLayout;
    public final LinearLayout otherOptionsLayout;
    /**
     * From pattern_locker_login; bind casts to PatternLockerView, so the layout must declare that
     * class at this id.
     */
    public final PatternLockerView patternLockerView;
    public final TextView tvAgreement;
    public final LinearLayout socialSecurityLayout;
    /**
     * From tab_indicator; it sits beside tabLayout, a RoundCornersLayout bound from tab_layout.
     */
    public final LoginTabButton tabIndicator;
    public final RoundCornersLayout tabLayout;
    public final TextView tvBiometricTip;
    /**
     * tvInfo is bound from tv_login_info, and tvHint below from tv_login_hint.
     */
    public final TextView tvInfo;
    public final TextView tvGestureAction;
    public final TextView firstOptionText;
    public final TextView secondOptionText;
    public final TextView thirdOptionText;
    public final TextView tvHint;
    public final TextView tvOtherLogin;
    /**
     * From view_gesture_line and kept as a plain View, so any view class at that id satisfies
     * bind.
     */
    public final View lineView;

    /**
     * Public and unchecked, storing each argument as given. The parameter list has many adjacent
     * views of one type, such as fifteen LinearLayouts, so callers must keep exactly the order
     * used in bind, or views land in the wrong fields without a compile error.
     */
    public LoginBinding(FrameLayout rootView, LinearLayout aliLoginLayout, LinearLayout aliLoginLayoutSms, TextView tvSendCode, Button btnOneClickLogin, LoginTabButton tabOneClick, Button btnSmsLogin, LoginTabButton tabSms, CheckBox cbAgree, EditText etPhone, EditText etSmsCode, FrameLayout flContent, ImageView ivBiometric, ImageView firstOptionIcon, ImageView secondOptionIcon, ImageView thirdOptionIcon, LinearLayout jdLoginLayout, LinearLayout jdLoginLayoutSms, LinearLayout biometricLayout, LinearLayout switchLayout, LinearLayout accountLayout, LinearLayout firstOptionLayout, LinearLayout secondOptionLayout, LinearLayout thirdOptionLayout, LinearLayout oneClickLayout, LinearLayout smsLayout, LinearLayout extraLoginLayout, LinearLayout otherOptionsLayout, PatternLockerView patternLockerView, TextView tvAgreement, LinearLayout socialSecurityLayout, LoginTabButton tabIndicator, RoundCornersLayout tabLayout, TextView tvBiometricTip, TextView tvInfo, TextView tvGestureAction, TextView firstOptionText, TextView secondOptionText, TextView thirdOptionText, TextView tvHint, TextView tvOtherLogin, View lineView) {
        this.rootView = rootView;
        this.aliLoginLayout = aliLoginLayout;
        this.aliLoginLayoutSms = aliLoginLayoutSms;
        this.tvSendCode = tvSendCode;
        this.btnOneClickLogin = btnOneClickLogin;
        this.tabOneClick = tabOneClick;
        this.btnSmsLogin = btnSmsLogin;
        this.tabSms = tabSms;
        this.cbAgree = cbAgree;
        this.etPhone = etPhone;
        this.etSmsCode = etSmsCode;
        this.flContent = flContent;
        this.ivBiometric = ivBiometric;
        this.firstOptionIcon = firstOptionIcon;
        this.secondOptionIcon = secondOptionIcon;
        this.thirdOptionIcon = thirdOptionIcon;
        this.jdLoginLayout = jdLoginLayout;
        this.jdLoginLayoutSms = jdLoginLayoutSms;
        this.biometricLayout = biometricLayout;
        this.switchLayout = switchLayout;
        this.accountLayout = accountLayout;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.thirdOptionLayout = thirdOptionLayout;
        this.oneClickLayout = oneClickLayout;
        this.smsLayout = smsLayout;
        this.extraLoginLayout = extraLoginLayout;
        this.otherOptionsLayout = otherOptionsLayout;
        this.patternLockerView = patternLockerView;
        this.tvAgreement = tvAgreement;
        this.socialSecurityLayout = socialSecurityLayout;
        this.tabIndicator = tabIndicator;
        this.tabLayout = tabLayout;
        this.tvBiometricTip = tvBiometricTip;
        this.tvInfo = tvInfo;
        this.tvGestureAction = tvGestureAction;
        this.firstOptionText = firstOptionText;
        this.secondOptionText = secondOptionText;
        this.thirdOptionText = thirdOptionText;
        this.tvHint = tvHint;
        this.tvOtherLogin = tvOtherLogin;
        this.lineView = lineView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for no parent and no attaching.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false returns the layout's own root, which bind needs. The
     * parent only provides layout params and is added to afterwards only if attachToParent is
     * true, which requires it to be non-null then.
     */
    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        // id is reassigned before every lookup, so missing always reports the view just searched.
        // The lookups run top to bottom and stop at the first absent one; for example, a layout
        // without cb_agree or tv_agreement reports cb_agree.
        int id = 0;
        id = R.id.ali_login_layout;
        LinearLayout aliLoginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (aliLoginLayout == null) throw missing(rootView, id);
        id = R.id.ali_login_layout_sms;
        LinearLayout aliLoginLayoutSms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (aliLoginLayoutSms == null) throw missing(rootView, id);
        id = R.id.tv_send_code;
        TextView tvSendCode = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvSendCode == null) throw missing(rootView, id);
        id = R.id.btn_one_click_login;
        Button btnOneClickLogin = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnOneClickLogin == null) throw missing(rootView, id);
        id = R.id.btn_tab_one_click;
        LoginTabButton tabOneClick = (LoginTabButton) ViewBindings.findChildViewById(rootView, id);
        if (tabOneClick == null) throw missing(rootView, id);
        id = R.id.btn_sms_login;
        Button btnSmsLogin = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnSmsLogin == null) throw missing(rootView, id);
        id = R.id.btn_tab_sms;
        LoginTabButton tabSms = (LoginTabButton) ViewBindings.findChildViewById(rootView, id);
        if (tabSms == null) throw missing(rootView, id);
        id = R.id.cb_agree;
        CheckBox cbAgree = (CheckBox) ViewBindings.findChildViewById(rootView, id);
        if (cbAgree == null) throw missing(rootView, id);
        id = R.id.et_code;
        EditText etPhone = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etPhone == null) throw missing(rootView, id);
        id = R.id.et_phone;
        EditText etSmsCode = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (etSmsCode == null) throw missing(rootView, id);
        id = R.id.fl_login_content;
        FrameLayout flContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flContent == null) throw missing(rootView, id);
        // iv_logo, and later space_login_bottom and toolbar_include, are fetched only to require
        // them; their results are not passed to the constructor.
        id = R.id.iv_logo;
        ImageView _iv_logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (_iv_logo == null) throw missing(rootView, id);
        id = R.id.iv_biometric;
        ImageView ivBiometric = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivBiometric == null) throw missing(rootView, id);
        id = R.id.iv_option_first;
        ImageView firstOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstOptionIcon == null) throw missing(rootView, id);
        id = R.id.iv_option_second;
        ImageView secondOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (secondOptionIcon == null) throw missing(rootView, id);
        id = R.id.iv_option_third;
        ImageView thirdOptionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (thirdOptionIcon == null) throw missing(rootView, id);
        id = R.id.jd_login_layout;
        LinearLayout jdLoginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (jdLoginLayout == null) throw missing(rootView, id);
        id = R.id.jd_login_layout_sms;
        LinearLayout jdLoginLayoutSms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (jdLoginLayoutSms == null) throw missing(rootView, id);
        id = R.id.ll_biometric;
        LinearLayout biometricLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (biometricLayout == null) throw missing(rootView, id);
        id = R.id.ll_biometric_switch;
        LinearLayout switchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (switchLayout == null) throw missing(rootView, id);
        id = R.id.ll_account;
        LinearLayout accountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (accountLayout == null) throw missing(rootView, id);
        id = R.id.ll_option_first;
        LinearLayout firstOptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (firstOptionLayout == null) throw missing(rootView, id);
        id = R.id.ll_option_second;
        LinearLayout secondOptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (secondOptionLayout == null) throw missing(rootView, id);
        id = R.id.ll_option_third;
        LinearLayout thirdOptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (thirdOptionLayout == null) throw missing(rootView, id);
        id = R.id.ll_one_click;
        LinearLayout oneClickLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (oneClickLayout == null) throw missing(rootView, id);
        id = R.id.ll_sms;
        LinearLayout smsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (smsLayout == null) throw missing(rootView, id);
        id = R.id.legal_login_layout;
        LinearLayout extraLoginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (extraLoginLayout == null) throw missing(rootView, id);
        id = R.id.other_options_layout;
        LinearLayout otherOptionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (otherOptionsLayout == null) throw missing(rootView, id);
        // A wrong class at this id throws ClassCastException here, rather than the
        // NullPointerException used for missing views.
        id = R.id.pattern_locker_login;
        PatternLockerView patternLockerView = (PatternLockerView) ViewBindings.findChildViewById(rootView, id);
        if (patternLockerView == null) throw missing(rootView, id);
        id = R.id.tv_agreement;
        TextView tvAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvAgreement == null) throw missing(rootView, id);
        id = R.id.social_security_layout;
        LinearLayout socialSecurityLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (socialSecurityLayout == null) throw missing(rootView, id);
        id = R.id.space_login_bottom;
        Space _space_login_bottom = (Space) ViewBindings.findChildViewById(rootView, id);
        if (_space_login_bottom == null) throw missing(rootView, id);
        id = R.id.tab_indicator;
        LoginTabButton tabIndicator = (LoginTabButton) ViewBindings.findChildViewById(rootView, id);
        if (tabIndicator == null) throw missing(rootView, id);
        id = R.id.tab_layout;
        RoundCornersLayout tabLayout = (RoundCornersLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabLayout == null) throw missing(rootView, id);
        // Typed as View, so the include's root can be any class; only its presence is checked.
        id = R.id.toolbar_include;
        View _toolbar_include = ViewBindings.findChildViewById(rootView, id);
        if (_toolbar_include == null) throw missing(rootView, id);
        id = R.id.tv_biometric_tip;
        TextView tvBiometricTip = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvBiometricTip == null) throw missing(rootView, id);
        id = R.id.tv_login_info;
        TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvInfo == null) throw missing(rootView, id);
        id = R.id.tv_gesture_action;
        TextView tvGestureAction = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvGestureAction == null) throw missing(rootView, id);
        id = R.id.tv_option_first;
        TextView firstOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstOptionText == null) throw missing(rootView, id);
        id = R.id.tv_option_second;
        TextView secondOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondOptionText == null) throw missing(rootView, id);
        id = R.id.tv_option_third;
        TextView thirdOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (thirdOptionText == null) throw missing(rootView, id);
        id = R.id.tv_login_hint;
        TextView tvHint = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvHint == null) throw missing(rootView, id);
        id = R.id.tv_other_login;
        TextView tvOtherLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvOtherLogin == null) throw missing(rootView, id);
        // The last lookup; reaching the constructor below means all forty-four lookups found a
        // view.
        id = R.id.view_gesture_line;
        View lineView = ViewBindings.findChildViewById(rootView, id);
        if (lineView == null) throw missing(rootView, id);
        // The arguments follow the constructor's parameter order exactly; the root cast throws
        // ClassCastException if the layout's root is not a FrameLayout.
        return new LoginBinding((FrameLayout) rootView, aliLoginLayout, aliLoginLayoutSms, tvSendCode, btnOneClickLogin, tabOneClick, btnSmsLogin, tabSms, cbAgree, etPhone, etSmsCode, flContent, ivBiometric, firstOptionIcon, secondOptionIcon, thirdOptionIcon, jdLoginLayout, jdLoginLayoutSms, biometricLayout, switchLayout, accountLayout, firstOptionLayout, secondOptionLayout, thirdOptionLayout, oneClickLayout, smsLayout, extraLoginLayout, otherOptionsLayout, patternLockerView, tvAgreement, socialSecurityLayout, tabIndicator, tabLayout, tvBiometricTip, tvInfo, tvGestureAction, firstOptionText, secondOptionText, thirdOptionText, tvHint, tvOtherLogin, lineView);
    }

    /**
     * Returns the exception rather than throwing it, so each call site writes throw missing(...),
     * and the message carries the id's full resource name, as in the other bindings.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
