/*
 * Registers this device for Huawei (HMS) push and keeps the app's server in step with the HMS
 * state. register hands the application context to getToken, which fetches the token on a new
 * thread and uploads it through NetworkController, with PushConfig.ALIAS when one is set.
 * manageUploadResult turns the upload outcome into a call on CallbackManager.registerCallback.
 * setAlias and deleteAlias change an HMS profile first and tell the server only after that step
 * succeeds. enable and disable switch HMS push on or off. All results reach the caller as a
 * success flag, a code (0 or -1, or an HMS status code) and a message.
 */
package com.eldero.android.jms.huawei

import android.content.Context
import android.text.TextUtils
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.api.Controller
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.push.HmsProfile

class HuaWeiController : Controller {

    /**
     * Reports the upload outcome to the shared registration callback, using code -1 on failure; if
     * no callback is registered, only the log records the result.
     */
    private fun manageUploadResult(isSuccess: Boolean) {
        if (isSuccess) {
            JmsLog.i(TAG, "HuaWei register success")
            if (CallbackManager.registerCallback != null) {
                CallbackManager.registerCallback?.onSuccess()
            }
        } else {
            JmsLog.e(TAG, "HuaWei register failed")
            CallbackManager.registerCallback?.onFailed(-1, "HuaWei register failed")
        }
    }

    companion object{private const val TAG= "HuaWeiRegister"}

    private fun getToken(applicationContext: Context) {
        // HmsInstanceId.getToken is a synchronous call that the HMS SDK expects off the main
        // thread, so the whole fetch and upload run on a fresh thread and results come back only
        // through callbacks.
        Thread(Runnable {
            try {
                JmsLog.i(TAG, "HuaWei register configuration: appid = " + PushConfig.HMS_APP_ID)
                val token = HmsInstanceId.getInstance(applicationContext).getToken(PushConfig.HMS_APP_ID, "HCM")
                JmsLog.i("HuaWeiRegister", "get huawei token:$token")
                // An empty or null token uploads nothing and fires no registration callback, so
                // the caller hears neither success nor failure from this path.
                if (!TextUtils.isEmpty(token)) {

                    // The alias decides which upload is used: with ALIAS "" only the token is
                    // sent, while with ALIAS "abc" the token and "abc" are sent together.
                    if(PushConfig.ALIAS.isEmpty()){
                        NetworkController.sendRegTokenToServer(token, PushDevice.HUAWEI
                        ) { isSuccess -> manageUploadResult(isSuccess)  }
                    }else{
                        NetworkController.sendRegTokenAndAliasToServer(token,PushConfig.ALIAS, PushDevice.HUAWEI
                            ) { isSuccess ->manageUploadResult(isSuccess)  }
                    }
                } else {
                    JmsLog.e(TAG, "HuaWei get token failed, token is null, see log for onNewToken")
                }
            } catch (e: ApiException) {
                JmsLog.e(TAG, "HuaWei get token failed, $e")
                // The HMS status code is widened to Long to match the code type of onFailed.
                CallbackManager.registerCallback?.onFailed(e.statusCode.toLong(), "HuaWei get token failed, " + e.message)

                // Even after a failed fetch, the server receives an empty token plus the error
                // text. The upload result is ignored because the failure was already reported
                // above.
                if(PushConfig.ALIAS.isEmpty()){
                    NetworkController.sendRegTokenToServer("", PushDevice.HUAWEI,"HuaWei get token failed, " + e.message
                    ) { /**noop**/ }
                }else{
                    NetworkController.sendRegTokenAndAliasToServer("", PushConfig.ALIAS, PushDevice.HUAWEI,
                        "HuaWei get token failed, " + e.message
                    ) { /**noop**/ }
                }

            }
        }).start()
    }

    /**
     * This catch only covers work done on the calling thread, such as reading applicationContext
     * and starting the thread; exceptions other than ApiException inside the thread are not caught
     * here.
     */
    override fun register(context: Context) {
        try {
            JmsLog.i(TAG, "HuaWei register begin")
            val applicationContext = context.applicationContext
            getToken(applicationContext)
        } catch (e: Throwable) {
            JmsLog.e(TAG,"HuaWei register: ", e)
            CallbackManager.registerCallback?.onFailed(-1, "HuaWei register failed, " + e.message)
        }
    }

    override fun setAlias(context: Context, alias: String, callback: (Boolean, Long, String) -> Unit) {
        val profile = HmsProfile.getInstance(context)
        if (profile.isSupportProfile) {
            // The server is updated only after HMS accepts the profile, so a rejected profile
            // never leads to a server-side alias; every failure branch reports code -1.
            profile.addProfile(2, alias).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    JmsLog.i(TAG, "add huawei profile success.")
                    // The saved token is sent with the alias for this device.
                    NetworkController.sendRegTokenAndAliasToServer(PushConfig.TOKEN,alias  ,PushDevice.HUAWEI) {
                            isSuccess ->if (isSuccess) {
                        JmsLog.i(TAG, "HuaWei set alias success")
                        callback(true, 0, "Huawei set alias success")
                    } else {
                        JmsLog.e(TAG, "HuaWei set alias failed")
                        callback(false, -1, "Huawei set alias failed")
                    }
                    }
                } else {
                    JmsLog.e(TAG, "HuaWei add huawei profile failed: " + task.exception.message)
                    callback(false, -1, "Huawei set alias failed")
                }
            }
        } else {
            JmsLog.e(TAG, "Huawei profile is not supported.")
            callback(false, -1, "Huawei set alias failed")
        }
    }

    override fun deleteAlias(context: Context, alias: String, callback: (Boolean, Long, String) -> Unit) {
        val profile = HmsProfile.getInstance(context)
        if (profile.isSupportProfile) {
            // The profile is removed before the server is asked. If the server step then fails,
            // the callback reports failure although the HMS profile is already gone.
            profile.deleteProfile(alias).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    JmsLog.i(TAG, "delete huawei profile success.")
                    NetworkController.deleteRegTokenAndAliasFromServer(alias, PushDevice.HUAWEI) { isSuccess ->
                        if (isSuccess) {
                            JmsLog.i(TAG, "Huawei delete huawei profile success.")
                            callback(true, 0, "huawei delete alias success")
                        } else {
                            JmsLog.e(TAG, "Huawei delete huawei profile failed.")
                            callback(false, -1, "Huawei delete alias failed")
                        }
                    }
                } else {
                    JmsLog.e(TAG, "Huawei delete huawei profile failed: " + task.exception.message)
                    callback(false, -1, "Huawei delete alias failed")
                }
            }
        } else {
            JmsLog.e(TAG, "Huawei profile is not supported.")
            callback(false, -1, "Huawei delete alias failed")
        }
    }

    override fun enable(context: Context, callback: (Boolean, Long, String) -> Unit) {
        // The task completes asynchronously; the callback gets code 0 on success and -1 on
        // failure, with no detail from the exception.
        val task = HmsMessaging.getInstance(context).turnOnPush()
        task.addOnSuccessListener {
            callback(true, 0, "huawei disable Push success")
        }.addOnFailureListener {
            callback(false, -1, "huawei disable Push failed")
        }
    }

    override fun disable(context: Context, callback: (Boolean, Long, String) -> Unit) {
        // Works the same way as enable, with the same 0 and -1 codes, but switches push off
        // through turnOffPush.
        val task = HmsMessaging.getInstance(context).turnOffPush()
        task.addOnSuccessListener {
            callback(true, 0, "huawei disable Push success")
        }.addOnFailureListener {
            callback(false, -1, "huawei disable Push failed")
        }
    }
}
