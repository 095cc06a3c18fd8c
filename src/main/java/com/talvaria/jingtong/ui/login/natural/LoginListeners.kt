package com.talvaria.jingtong.ui.login.natural

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.jingtong.pattern_locker.OnPatternChangedListener
import com.jingtong.pattern_locker.PatternLockerView
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.`BaseMVVMActivity$ResourceObserver`
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.ui.login.bean.LoginBean
import com.talvaria.jingtong.ui.login.biometric.`BiometricAuthHelper$AuthenticationListener`
import com.talvaria.jingtong.ui.login.utils.`QuickAuthHelper$AuthCallback`
import com.talvaria.jingtong.utils.PreferenceStore
import com.talvaria.jingtong.web.WebActivity
import databinding.LoginBinding
import org.json.JSONObject
import report.LoginResult
import report.LoginType
import state.PatternCheckState
import sysconfig.SystemConfigManager
import toast.ToastUtils

/** A mainland mobile number: 11 digits starting with 1. */
internal val MOBILE_REGEX = Regex("^1\\d{10}$")

/** An SMS code: 6 digits. */
internal val SMS_CODE_REGEX = Regex("^\\d{6}$")

/** How long a method stays locked after five failures (ms). */
internal const val LOCK_DURATION = 30000L

/** The login screen's clicks, by the view they are set on (see LoginActivity.initView and setLoginLayout). */
class LocationModuleCompanion(private val activity: LoginActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.binding as LoginBinding
        when (which) {
            // The biometric and gesture panels' "other ways" go to the account panel.
            0, 4, 5, 7 -> activity.setLoginLayout(1)
            // The fingerprint panel's icon starts the device's prompt.
            1 -> activity.requestVerificationCode()
            2 -> activity.setTabSelected(true)
            3 -> activity.setLoginLayout(3)
            // "Forgot the gesture": it is dropped and the account panel shown.
            6 -> {
                AppLaunchHelper.setGesturePassword("")
                activity.setLoginLayout(1)
            }
            8 -> activity.setTabSelected(false)
            9 -> oneClickLogin(binding)
            10 -> smsLogin(binding)
            11 -> sendCode(binding)
            12, 13 -> if (agreed(binding)) activity.loginWithAlipay()
            14, 15 -> if (agreed(binding)) activity.loginWithJd()
        }
    }

    private fun agreed(binding: LoginBinding): Boolean {
        if (!binding.cbAgree.isChecked) {
            ToastUtils.show(activity.getString(R.string.login_agree_first))
            return false
        }
        return true
    }

    private fun viewModel(): MineInfoViewModel = activity.viewModel as MineInfoViewModel

    /** The phone field's number, or null (with the app's message) when it is empty or malformed. */
    private fun checkedPhone(binding: LoginBinding): String? {
        val phone = binding.etPhone.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity.getString(R.string.login_phone_empty))
            return null
        }
        if (!MOBILE_REGEX.matches(phone)) {
            ToastUtils.show(activity.getString(R.string.login_phone_invalid))
            return null
        }
        return phone
    }

    private fun sendCode(binding: LoginBinding) {
        val phone = checkedPhone(binding) ?: return
        viewModel().sendSmsCode(phone, "login")
    }

    private fun smsLogin(binding: LoginBinding) {
        val phone = checkedPhone(binding) ?: return
        val code = binding.etSmsCode.text.toString().trim()
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(activity.getString(R.string.login_code_empty))
            return
        }
        if (!SMS_CODE_REGEX.matches(code)) {
            ToastUtils.show(activity.getString(R.string.login_code_invalid))
            return
        }
        if (!agreed(binding)) return
        activity.currentLoginType = LoginType.PersonalAccountSms
        viewModel().smsCodeLogin(phone, code, activity.serviceCode)
    }

    private fun oneClickLogin(binding: LoginBinding) {
        if (!agreed(binding)) return
        activity.currentLoginType = LoginType.PersonalOneClickLogin
        val vm = viewModel()
        val manager = vm.quickLoginManager ?: return
        manager.loginAuth(OneClickTokenCallback(activity))
    }
}

/** The carrier's answer to one-click login: its token logs in, anything else is reported. */
class OneClickTokenCallback(private val activity: LoginActivity) : `QuickAuthHelper$AuthCallback` {
    override fun onAuthResult(result: JSONObject) {
        activity.runOnUiThread {
            val token = result.optString("token")
            if (quicklogin.QuickLoginManager.SUCCESS == result.optString("resultCode") && token.isNotEmpty()) {
                (activity.viewModel as MineInfoViewModel).oneClickLogin(token, activity.serviceCode)
            } else {
                activity.reportLoginStatus(LoginResult.PersonalOneClickLoginFailure)
                ToastUtils.show(result.optString("desc", activity.getString(R.string.login_biometric_failed)))
                activity.showSmsLoginLayout()
            }
        }
    }
}

/** Layout work posted after the views are measured: 0 and 2 size the tab indicator to one tab. */
class LocationSettingsListener(private val activity: LoginActivity, private val which: Int) : Runnable {
    override fun run() {
        val binding = activity.binding as LoginBinding
        val params = binding.tabIndicator.layoutParams as FrameLayout.LayoutParams
        params.width = if (which == 0) binding.tabSms.width else binding.tabLayout.width / 2
        if (params.width > 0) binding.tabIndicator.layoutParams = params
    }
}

/** The lock dialogs' button: it only closes the dialog. */
class LocationPriority(private val which: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/**
 * The social-security card entry: the card's page (the SOCIAL_SECURITY_CARD config's url) opens for
 * result 1001 and hands back a url with actionType and dataToken.
 */
class SocialSecurityClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!(activity.binding as LoginBinding).cbAgree.isChecked) {
            ToastUtils.show(activity.getString(R.string.login_agree_first))
            return
        }
        val url = SystemConfigManager.getConfig("SOCIAL_SECURITY_CARD")?.configData?.url
        if (url.isNullOrBlank()) {
            activity.reportLoginStatus(LoginResult.PersonalSocialSecurityCardCallSDKFailure)
            ToastUtils.show(activity.getString(R.string.login_essc_failed))
            return
        }
        activity.currentLoginType = LoginType.PersonalSocialSecurityCard
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        activity.startActivityForResult(intent, 1001)
    }
}

/** The legal-person login entry. */
class ExtraLoginClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        com.talvaria.jingtong.business.LoginNavigator.toLegalLogin()
    }
}

/** Keeps the scrolling page from taking the finger while a gesture is drawn. */
class PatternTouchListener(private val which: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return false
    }
}

/**
 * A login's result: a LoginBean logs the user in, one without a mobile (Alipay, JD, the card) first
 * gets one bound (BindPhoneActivity, its LoginBean back for 1002); a failure is reported for the
 * current login type.
 */
class LoginResultObserver(private val activity: LoginActivity) : `BaseMVVMActivity$ResourceObserver`<Any?> {
    override fun onSuccess(result: Any?) {
        val bean = result as LoginBean?
        if (bean != null && TextUtils.isEmpty(bean.mobile)) {
            val intent = Intent(activity, BindPhoneActivity::class.java).putExtra("type", 1)
                .putExtra("loginId", bean.loginId).putExtra("loginType", activity.currentLoginType.toCertificate())
            activity.startActivityForResult(intent, 1002)
            return
        }
        activity.onLoginSuccess(bean)
    }

    override fun onError(code: Int, message: String?, raw: Any?) {
        activity.reportLoginStatus(LoginResult.loginFailure(activity.currentLoginType))
    }
}

/** 0: an SMS code was sent (the countdown starts); 1: the user's info; 2: the carrier's pre-login. */
class StateObserver(private val activity: LoginActivity, private val which: Int) : `BaseMVVMActivity$ResourceObserver`<Any?> {
    override fun onSuccess(result: Any?) {
        val binding = activity.binding as LoginBinding
        when (which) {
            0 -> {
                ToastUtils.show(activity.getString(R.string.login_code_sent))
                activity.countDownHelper?.start()
                binding.etSmsCode.requestFocus()
            }
            1 -> AppLaunchHelper.saveUserInfo(result as com.talvaria.jingtong.ui.login.bean.UserInfo?)
            2 -> {
                // A masked number means one-click login can be offered.
                activity.isPatternShown = result != null
                if (result != null) binding.tvInfo.text = result.toString()
                if (binding.accountLayout.visibility == View.VISIBLE) activity.setLoginLayout(1)
            }
        }
    }

    override fun onError(code: Int, message: String?, raw: Any?) {
        if (which == 2) {
            activity.isPatternShown = false
            val binding = activity.binding as LoginBinding
            if (binding.accountLayout.visibility == View.VISIBLE) activity.setLoginLayout(1)
        }
    }
}

/**
 * The presenter's answer: the login ways this device has turned on (bit 1 face, bit 2 gesture,
 * bit 4 fingerprint). Face, then fingerprint come first where the device supports them, then the
 * gesture, else the account panel.
 */
class PresenterCallback(private val activity: LoginActivity) : (Int) -> Unit {
    override fun invoke(flags: Int) {
        activity.loginModeFlags = flags
        if ((flags and 1) != 0 && activity.biometricHelper?.isSupported() == true) {
            activity.setLoginLayout(4)
            return
        }
        if ((flags and 4) != 0 && activity.biometricHelper?.isSupported() == true) {
            activity.setLoginLayout(2)
            return
        }
        activity.setLoginLayout(1)
        activity.showGestureLoginIfSet()
    }
}

/**
 * The device's fingerprint prompt: success logs in with the stored biometric key; each failure is
 * counted, and five within five minutes lock fingerprint login for 30 s.
 */
class FingerprintAuthCallback(private val activity: LoginActivity) : `BiometricAuthHelper$AuthenticationListener` {
    override fun onSuccess() {
        activity.currentLoginType = LoginType.PersonalBiometric
        (activity.viewModel as MineInfoViewModel).biometricLogin(AppLaunchHelper.getBiometricKey(), "1", activity.serviceCode)
    }

    override fun onFailed() {
        activity.fingerprintFailedTimes.add(System.currentTimeMillis())
        activity.saveFailedTimes()
        if (LoginActivity.isFingerprintLocked(activity)) {
            activity.biometricHelper?.cancel()
            LoginActivity.lockFingerprintLogin(activity)
        }
    }

    override fun onError(errorCode: Int) {
        AppLogHolder.info("fingerprint prompt error $errorCode")
    }
}

private object AppLogHolder {
    fun info(text: String) = logging.AppLog.info("LoginActivity", text)
}

/** The face panel's icon starts the device's prompt. */
class ViewClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? LoginActivity)?.requestVerificationCode()
    }
}

/** The gesture panel's hidden switch: the device's prompt. */
class GestureSwitchListener : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? LoginActivity)?.requestVerificationCode()
    }
}

/** The face panel's options: fingerprint, gesture, account. */
class AlternateFirstOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(2)
}

class AlternateSecondOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(3)
}

class AlternateThirdOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(1)
}

/** The fingerprint panel's face option. */
class FingerprintSecondOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(4)
}

/** The gesture panel's options: fingerprint, face, account. */
class GestureFirstOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(2)
}

class GestureSecondOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(4)
}

class GestureThirdOptionListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.setLoginLayout(1)
}

/**
 * A gesture drawn on the login screen. While gesture login is locked (30 s from the lock) the
 * lock dialog shows. The stored gesture logs in with the biometric key; another is counted as a
 * failure, and five within five minutes lock gesture login.
 */
class PatternChangedListener(private val activity: LoginActivity) : OnPatternChangedListener {
    override fun onStart(view: PatternLockerView) {}

    override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}

    override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
        val now = System.currentTimeMillis()
        if (now - AppLaunchHelper.getGestureLockTime() < LOCK_DURATION) {
            view.updateStatus(true)
            activity.showLockedDialog()
            return
        }
        if (PatternCheckState.toPattern(hitIndexList) == AppLaunchHelper.getGesturePassword()) {
            view.updateStatus(false)
            activity.currentLoginType = LoginType.PersonalGesture
            (activity.viewModel as MineInfoViewModel).biometricLogin(AppLaunchHelper.getBiometricKey(), "2", activity.serviceCode)
            return
        }
        view.updateStatus(true)
        activity.gestureFailedTimes.add(now)
        activity.saveFailedTimes()
        if (LoginActivity.isGestureLocked(activity)) {
            PreferenceStore.putLong(AppLaunchHelper.KEY_GESTURE_LOCK_TIME, now)
            activity.gestureFailedTimes.clear()
            activity.saveFailedTimes()
            activity.showLockedDialog()
        } else {
            ToastUtils.show(activity.getString(R.string.login_gesture_wrong, 5 - activity.gestureFailedTimes.size))
        }
    }

    override fun onClear(view: PatternLockerView) {}
}
