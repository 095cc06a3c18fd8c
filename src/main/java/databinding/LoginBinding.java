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
import com.talvaria.jingtong.base.view.LoginTabButton;
import com.talvaria.jingtong.base.view.RoundCornersLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.mlkit_vision_common.L2;

/** Binding of layout/login.xml (the natural-person login screen). */
public final class LoginBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LinearLayout aliLoginLayout;
    public final LinearLayout aliLoginLayoutSms;
    public final TextView tvSendCode;
    public final Button btnOneClickLogin;
    public final LoginTabButton tabOneClick;
    public final Button btnSmsLogin;
    public final LoginTabButton tabSms;
    public final CheckBox cbAgree;
    public final EditText etPhone;
    public final EditText etSmsCode;
    public final FrameLayout flContent;
    public final ImageView ivBiometric;
    public final ImageView firstOptionIcon;
    public final ImageView secondOptionIcon;
    public final ImageView thirdOptionIcon;
    public final LinearLayout jdLoginLayout;
    public final LinearLayout jdLoginLayoutSms;
    public final LinearLayout biometricLayout;
    public final LinearLayout switchLayout;
    public final LinearLayout accountLayout;
    public final LinearLayout firstOptionLayout;
    public final LinearLayout secondOptionLayout;
    public final LinearLayout thirdOptionLayout;
    public final LinearLayout oneClickLayout;
    public final LinearLayout smsLayout;
    public final LinearLayout extraLoginLayout;
    public final LinearLayout otherOptionsLayout;
    public final PatternLockerView patternLockerView;
    public final TextView tvAgreement;
    public final LinearLayout socialSecurityLayout;
    public final LoginTabButton tabIndicator;
    public final RoundCornersLayout tabLayout;
    public final TextView tvBiometricTip;
    public final TextView tvInfo;
    public final TextView tvGestureAction;
    public final TextView firstOptionText;
    public final TextView secondOptionText;
    public final TextView thirdOptionText;
    public final TextView tvHint;
    public final TextView tvOtherLogin;
    public final View lineView;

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

    public static LoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558457, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LoginBinding bind(View rootView) {
        int id = 0;
        id = 2131361945;
        LinearLayout aliLoginLayout = (LinearLayout) L2.a(id, rootView);
        if (aliLoginLayout == null) throw missing(rootView, id);
        id = 2131361946;
        LinearLayout aliLoginLayoutSms = (LinearLayout) L2.a(id, rootView);
        if (aliLoginLayoutSms == null) throw missing(rootView, id);
        id = 2131362027;
        TextView tvSendCode = (TextView) L2.a(id, rootView);
        if (tvSendCode == null) throw missing(rootView, id);
        id = 2131362034;
        Button btnOneClickLogin = (Button) L2.a(id, rootView);
        if (btnOneClickLogin == null) throw missing(rootView, id);
        id = 2131362035;
        LoginTabButton tabOneClick = (LoginTabButton) L2.a(id, rootView);
        if (tabOneClick == null) throw missing(rootView, id);
        id = 2131362039;
        Button btnSmsLogin = (Button) L2.a(id, rootView);
        if (btnSmsLogin == null) throw missing(rootView, id);
        id = 2131362040;
        LoginTabButton tabSms = (LoginTabButton) L2.a(id, rootView);
        if (tabSms == null) throw missing(rootView, id);
        id = 2131362189;
        CheckBox cbAgree = (CheckBox) L2.a(id, rootView);
        if (cbAgree == null) throw missing(rootView, id);
        id = 2131362384;
        EditText etPhone = (EditText) L2.a(id, rootView);
        if (etPhone == null) throw missing(rootView, id);
        id = 2131362395;
        EditText etSmsCode = (EditText) L2.a(id, rootView);
        if (etSmsCode == null) throw missing(rootView, id);
        id = 2131362527;
        FrameLayout flContent = (FrameLayout) L2.a(id, rootView);
        if (flContent == null) throw missing(rootView, id);
        id = 2131362663;
        ImageView _iv_logo = (ImageView) L2.a(id, rootView);
        if (_iv_logo == null) throw missing(rootView, id);
        id = 2131362665;
        ImageView ivBiometric = (ImageView) L2.a(id, rootView);
        if (ivBiometric == null) throw missing(rootView, id);
        id = 2131362693;
        ImageView firstOptionIcon = (ImageView) L2.a(id, rootView);
        if (firstOptionIcon == null) throw missing(rootView, id);
        id = 2131362694;
        ImageView secondOptionIcon = (ImageView) L2.a(id, rootView);
        if (secondOptionIcon == null) throw missing(rootView, id);
        id = 2131362695;
        ImageView thirdOptionIcon = (ImageView) L2.a(id, rootView);
        if (thirdOptionIcon == null) throw missing(rootView, id);
        id = 2131362736;
        LinearLayout jdLoginLayout = (LinearLayout) L2.a(id, rootView);
        if (jdLoginLayout == null) throw missing(rootView, id);
        id = 2131362737;
        LinearLayout jdLoginLayoutSms = (LinearLayout) L2.a(id, rootView);
        if (jdLoginLayoutSms == null) throw missing(rootView, id);
        id = 2131362807;
        LinearLayout biometricLayout = (LinearLayout) L2.a(id, rootView);
        if (biometricLayout == null) throw missing(rootView, id);
        id = 2131362808;
        LinearLayout switchLayout = (LinearLayout) L2.a(id, rootView);
        if (switchLayout == null) throw missing(rootView, id);
        id = 2131362840;
        LinearLayout accountLayout = (LinearLayout) L2.a(id, rootView);
        if (accountLayout == null) throw missing(rootView, id);
        id = 2131362849;
        LinearLayout firstOptionLayout = (LinearLayout) L2.a(id, rootView);
        if (firstOptionLayout == null) throw missing(rootView, id);
        id = 2131362850;
        LinearLayout secondOptionLayout = (LinearLayout) L2.a(id, rootView);
        if (secondOptionLayout == null) throw missing(rootView, id);
        id = 2131362851;
        LinearLayout thirdOptionLayout = (LinearLayout) L2.a(id, rootView);
        if (thirdOptionLayout == null) throw missing(rootView, id);
        id = 2131362855;
        LinearLayout oneClickLayout = (LinearLayout) L2.a(id, rootView);
        if (oneClickLayout == null) throw missing(rootView, id);
        id = 2131362862;
        LinearLayout smsLayout = (LinearLayout) L2.a(id, rootView);
        if (smsLayout == null) throw missing(rootView, id);
        id = 2131363019;
        LinearLayout extraLoginLayout = (LinearLayout) L2.a(id, rootView);
        if (extraLoginLayout == null) throw missing(rootView, id);
        id = 2131363068;
        LinearLayout otherOptionsLayout = (LinearLayout) L2.a(id, rootView);
        if (otherOptionsLayout == null) throw missing(rootView, id);
        id = 2131363092;
        PatternLockerView patternLockerView = (PatternLockerView) L2.a(id, rootView);
        if (patternLockerView == null) throw missing(rootView, id);
        id = 2131363133;
        TextView tvAgreement = (TextView) L2.a(id, rootView);
        if (tvAgreement == null) throw missing(rootView, id);
        id = 2131363350;
        LinearLayout socialSecurityLayout = (LinearLayout) L2.a(id, rootView);
        if (socialSecurityLayout == null) throw missing(rootView, id);
        id = 2131363357;
        Space _space_login_bottom = (Space) L2.a(id, rootView);
        if (_space_login_bottom == null) throw missing(rootView, id);
        id = 2131363426;
        LoginTabButton tabIndicator = (LoginTabButton) L2.a(id, rootView);
        if (tabIndicator == null) throw missing(rootView, id);
        id = 2131363429;
        RoundCornersLayout tabLayout = (RoundCornersLayout) L2.a(id, rootView);
        if (tabLayout == null) throw missing(rootView, id);
        id = 2131363529;
        View _toolbar_include = (View) L2.a(id, rootView);
        if (_toolbar_include == null) throw missing(rootView, id);
        id = 2131363573;
        TextView tvBiometricTip = (TextView) L2.a(id, rootView);
        if (tvBiometricTip == null) throw missing(rootView, id);
        id = 2131363574;
        TextView tvInfo = (TextView) L2.a(id, rootView);
        if (tvInfo == null) throw missing(rootView, id);
        id = 2131363621;
        TextView tvGestureAction = (TextView) L2.a(id, rootView);
        if (tvGestureAction == null) throw missing(rootView, id);
        id = 2131363648;
        TextView firstOptionText = (TextView) L2.a(id, rootView);
        if (firstOptionText == null) throw missing(rootView, id);
        id = 2131363649;
        TextView secondOptionText = (TextView) L2.a(id, rootView);
        if (secondOptionText == null) throw missing(rootView, id);
        id = 2131363650;
        TextView thirdOptionText = (TextView) L2.a(id, rootView);
        if (thirdOptionText == null) throw missing(rootView, id);
        id = 2131363653;
        TextView tvHint = (TextView) L2.a(id, rootView);
        if (tvHint == null) throw missing(rootView, id);
        id = 2131363670;
        TextView tvOtherLogin = (TextView) L2.a(id, rootView);
        if (tvOtherLogin == null) throw missing(rootView, id);
        id = 2131363730;
        View lineView = (View) L2.a(id, rootView);
        if (lineView == null) throw missing(rootView, id);
        return new LoginBinding((FrameLayout) rootView, aliLoginLayout, aliLoginLayoutSms, tvSendCode, btnOneClickLogin, tabOneClick, btnSmsLogin, tabSms, cbAgree, etPhone, etSmsCode, flContent, ivBiometric, firstOptionIcon, secondOptionIcon, thirdOptionIcon, jdLoginLayout, jdLoginLayoutSms, biometricLayout, switchLayout, accountLayout, firstOptionLayout, secondOptionLayout, thirdOptionLayout, oneClickLayout, smsLayout, extraLoginLayout, otherOptionsLayout, patternLockerView, tvAgreement, socialSecurityLayout, tabIndicator, tabLayout, tvBiometricTip, tvInfo, tvGestureAction, firstOptionText, secondOptionText, thirdOptionText, tvHint, tvOtherLogin, lineView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
