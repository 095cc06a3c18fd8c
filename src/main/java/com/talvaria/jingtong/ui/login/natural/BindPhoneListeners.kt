package com.talvaria.jingtong.ui.login.natural

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.talvaria.jingtong.R
import com.talvaria.jingtong.base.mvvm.`BaseMVVMActivity$ResourceObserver`
import com.talvaria.jingtong.base.mvvm.`BaseRepository$DataCallback`
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.business.AppSessionManager
import com.talvaria.jingtong.ui.login.bean.LoginBean
import databinding.BindPhoneBinding
import toast.ToastUtils

/**
 * The bind-phone screen's buttons: 0 submits the number and code (type 1 and 4 supply the mobile of
 * a login that lacks one, 2 that of a network-ID login, 3 changes the logged-in user's mobile);
 * 1 sends the code to the number and starts the countdown.
 */
class NativeBridge(private val activity: BindPhoneActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.binding as BindPhoneBinding
        val phone = activity.getPhoneNumber()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(activity.getString(R.string.login_phone_empty))
            return
        }
        if (!MOBILE_REGEX.matches(phone)) {
            ToastUtils.show(activity.getString(R.string.login_phone_invalid))
            return
        }
        val vm = activity.viewModel as MineInfoViewModel
        if (which == 1) {
            vm.sendSmsCode(phone, if (activity.bindType == 3) "update-mobile" else "bind", CodeSentCallback(activity))
            return
        }
        val code = binding.codeEdit.text.toString().trim()
        if (!SMS_CODE_REGEX.matches(code)) {
            ToastUtils.show(activity.getString(if (code.isEmpty()) R.string.login_code_empty else R.string.login_code_invalid))
            return
        }
        vm.bindMobile(activity.bindType, phone, code, activity.loginId, activity.loginType)
    }
}

/** A code was sent: the countdown starts. */
class CodeSentCallback(private val activity: BindPhoneActivity) : `BaseRepository$DataCallback`<Any?> {
    override fun onSuccess(result: Any?) {
        ToastUtils.show(activity.getString(R.string.login_code_sent))
        activity.countdownTimer?.start()
    }

    override fun onError(code: Int, format: String?, data: Any?) {
        ToastUtils.show(format)
    }
}

/** "Not now": the screen closes without a result. */
class DeviceModuleCompanion(private val activity: BindPhoneActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

/**
 * The bind results: 0 and 1 a LoginBean (the login completes: saved, it and its token handed back), 2 the
 * changed mobile (handed back as "phone").
 */
class BindResultObserver(private val activity: BindPhoneActivity, private val which: Int) :
    `BaseMVVMActivity$ResourceObserver`<Any?> {
    override fun onSuccess(result: Any?) {
        val data = Intent()
        if (which == 2) {
            ToastUtils.show(activity.getString(R.string.bind_phone_done))
            data.putExtra("phone", activity.getPhoneNumber())
        } else {
            val bean = result as LoginBean? ?: return
            AppLaunchHelper.saveLoginBean(bean)
            AppSessionManager.getInstance().loginState.setValue(true)
            data.putExtra("userToken", bean.accessToken)
            data.putExtra("loginBean", bean)
            EventBus().post(androidx.media3.exoplayer.source.F(27))
        }
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}

/** A login finished elsewhere while binding: the screen closes. */
class LoginStatusObserver(private val activity: BindPhoneActivity) : `BaseMVVMActivity$ResourceObserver`<Any?> {
    override fun onSuccess(result: Any?) {
        if (result == true) activity.finish()
    }
}

/** Posts the account events (a bound mobile's login: F(27)) to the session's message state. */
class EventBus {
    fun post(event: Any?) {
        AppSessionManager.getInstance().messageState.postValue(event)
    }
}
