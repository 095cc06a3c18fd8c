package com.talvaria.jingtong.ui.login.natural

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvaria.jingtong.base.mvvm.BaseRepository
import com.talvaria.jingtong.base.mvvm.`BaseRepository$DataCallback`
import com.talvaria.jingtong.base.mvvm.ResultState
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.ui.login.biometric.BiometricService
import quicklogin.QuickLoginManager

/**
 * The view model of the login and account screens: the repository of the login calls and the
 * states their results arrive in (each a ResultState: loading, done or error).
 */
class MineInfoViewModel : ViewModel() {
    @JvmField
    val repository: LoginRepository = LoginRepository()

    /** The biometric and gesture login calls. */
    @JvmField
    val biometricRepository: BaseRepository<BiometricService> = BaseRepository(BiometricService::class.java)

    /** A login's LoginBean (SMS code, one-click, Alipay, JD, social-security card, biometric, gesture). */
    @JvmField
    val loginState = MutableLiveData<Any?>()

    /** Messages of failures that happen before a call is made. */
    @JvmField
    val errorState = MutableLiveData<Any?>()

    /** Sending an SMS code. */
    @JvmField
    val smsCodeState = MutableLiveData<Any?>()

    /** The user's info. */
    @JvmField
    val userState = MutableLiveData<Any?>()

    /** The carrier's pre-login: the masked number one-click login would use (null when none). */
    @JvmField
    val preLoginState = StateLiveData()

    @JvmField
    val supplyMobileResult = MutableLiveData<Any?>()

    @JvmField
    val netIdSupplyResult = MutableLiveData<Any?>()

    @JvmField
    val updateMobileResult = MutableLiveData<Any?>()

    @JvmField
    val loginStatusEvent = MutableLiveData<Any?>()

    @JvmField
    val userInfoResult = MutableLiveData<Any?>()

    /** Made on first use by the login screen, kept for the view model's life. */
    @JvmField
    var quickLoginManager: QuickLoginManager? = null

    /** 1: the user agreement's url, else the privacy policy's. */
    fun getProtocolUrl(type: Int): String {
        return if (type == 1) AppLaunchHelper.getUserAgreementUrl() else AppLaunchHelper.getPrivacyPolicyUrl()
    }

    fun sendSmsCode(mobile: String, type: String) {
        sendSmsCode(mobile, type, null)
    }

    /** Sends an SMS code to mobile; the callback (else smsCodeState) hears the result. */
    fun sendSmsCode(mobile: String, type: String, callback: `BaseRepository$DataCallback`<Any?>?) {
        val map = HashMap<String, Any?>()
        map["mobile"] = mobile
        map["type"] = type
        repository.request(repository.service.sendSmsCode(map), callback, if (callback == null) smsCodeState else null)
    }

    /**
     * Binds mobile with its code: type 3 changes the logged-in user's mobile (updateMobileResult),
     * 2 supplies the mobile of a network-ID login (netIdSupplyResult), others that of a login
     * without one (supplyMobileResult).
     */
    fun bindMobile(type: Int, mobile: String, smsCode: String, loginId: String?, loginType: String?) {
        val map = HashMap<String, Any?>()
        map["mobile"] = mobile
        map["smsCode"] = smsCode
        map["loginId"] = loginId
        map["loginType"] = loginType
        val service = repository.service
        when (type) {
            3 -> repository.request(service.updateUserMobile(map), null, updateMobileResult)
            2 -> repository.request(service.supplyNetIdMobile(map), null, netIdSupplyResult)
            else -> repository.request(service.supplyMobile(map), null, supplyMobileResult)
        }
    }

    fun smsCodeLogin(mobile: String, smsCode: String, serviceCode: String?) {
        val map = HashMap<String, Any?>()
        map["mobile"] = mobile
        map["smsCode"] = smsCode
        map["serviceCode"] = serviceCode
        repository.request(repository.service.smsCodeLogin(map), null, loginState)
    }

    fun oneClickLogin(token: String, serviceCode: String?) {
        val map = HashMap<String, Any?>()
        map["token"] = token
        map["serviceCode"] = serviceCode
        repository.request(repository.service.oneClickLogin(map), null, loginState)
    }

    /** Logs in with the key the server gave when fingerprint (type "1") or gesture ("2") login was turned on. */
    fun biometricLogin(biometricKey: String, type: String, serviceCode: String?) {
        val map = HashMap<String, Any?>()
        map["biometricKey"] = biometricKey
        map["type"] = type
        map["serviceCode"] = serviceCode
        biometricRepository.request(biometricRepository.service.loginBiometric(map), null, loginState)
    }

    fun aliLogin(authCode: String, serviceCode: String?) {
        val map = HashMap<String, Any?>()
        map["authCode"] = authCode
        map["serviceCode"] = serviceCode
        repository.request(repository.service.aliLogin(map), null, loginState)
    }

    fun jdLogin(code: String, serviceCode: String?) {
        val map = HashMap<String, Any?>()
        map["code"] = code
        map["serviceCode"] = serviceCode
        repository.request(repository.service.jdLogin(map), null, loginState)
    }
}

/** A LiveData of ResultState values, set on the main thread. */
class StateLiveData : MutableLiveData<ResultState<Any?>>()
