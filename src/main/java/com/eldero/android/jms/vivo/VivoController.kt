/*
 * Connects the vivo push client to the app's push server and to the shared register callback.
 * register checks whether the device supports vivo push, then initVivoPush initializes the client
 * and turns push on. The resulting state goes to handleInitPushResult, which on state 0 reads the
 * regId and passes it to pushToken for upload. setAlias, deleteAlias, enable and disable each call
 * the matching PushClient method and send its state code through a companion handler, which
 * reports a (success, code, description) triple to the caller's callback. Server uploads are
 * token-only when PushConfig.ALIAS is empty and token-plus-alias otherwise.
 */
package com.eldero.android.jms.vivo

import android.content.Context
import com.eldero.android.jms.push.CallbackManager
import com.eldero.android.jms.push.NetworkController
import com.eldero.android.jms.push.PushConfig
import com.eldero.android.jms.push.api.Controller
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.vivo.push.PushClient
import com.vivo.push.util.VivoPushException

class VivoController : Controller {
    companion object {
        private const val TAG = "VivoController"

        /**
         * Handles the turnOnPush state during registration. State 0 fetches the regId and uploads
         * it through pushToken. States 1001 or 1002 report success to the register callback only
         * if PushConfig.TOKEN is already non-empty, and failure otherwise, without contacting the
         * server. Any other state reports failure with the state as the code and sends the error
         * text to the server.
         */
        private fun handleInitPushResult(
            appContext: Context,
            controller: VivoController,
            state: Int
        ) {
            val jmsLog = JmsLog
            jmsLog.i(TAG, "vivo turnOnPush state= $state")
            if (state == 0) {
                val regId = PushClient.getInstance(appContext).regId
                JmsLog.i(TAG, "vivo regId= $regId")
                controller.pushToken(regId)
            } else if (state == 1001 || state == 1002) {
                if (PushConfig.TOKEN.isNotEmpty()) {
                    CallbackManager.registerCallback?.onSuccess()
                } else {
                    CallbackManager.registerCallback?.onFailed()
                }
            } else {
                // VivoErrorCode.valueOf can yield null here, so the log falls back to an empty
                // string.
                jmsLog.i(TAG, VivoErrorCode.valueOf(state)?.msg ?: "")
                CallbackManager.registerCallback?.onFailed(state.toLong(), "vivo turnOnPush failed")
                controller.sendErrorMsg("vivo get token failed, ${VivoErrorCode.valueOf(state)?.msg}")
            }
        }

        /**
         * Only state 0 contacts the server. The callback's Boolean then follows the server result,
         * while the code passed is 0 in both branches. A nonzero state fails at once, with that
         * state as the code.
         */
        private fun handleDeleteAliasResult(
            alias: String,
            callback: (Boolean, code: Long, desc: String) -> Unit,
            state: Int
        ) {
            val jmsLog = JmsLog
            jmsLog.i(TAG, "vivo unBindAlias alias=$alias state= $state")
            if (state == 0) {
                NetworkController.deleteRegTokenAndAliasFromServer(
                    alias, PushDevice.VIVO
                ) { result ->
                    if (result) {
                        JmsLog.i(TAG, "vivo deleteAlias success")
                        callback.invoke(true, state.toLong(), "vivo deleteAlias success")
                    } else {
                        JmsLog.e(TAG, "vivo deleteAlias failed")
                        callback.invoke(false, state.toLong(), "vivo deleteAlias failed")
                    }
                }
            } else {
                jmsLog.i(TAG, VivoErrorCode.valueOf(state)?.msg ?: "")
                callback.invoke(false, state.toLong(), "vivo deleteAlias failed")
            }
        }

        /**
         * On state 0, this uploads the client's current regId together with the alias. The
         * callback gets code 0 whether or not the server call succeeds, so callers must read the
         * Boolean. For example, state 0 followed by a server failure gives (false, 0, "vivo
         * setAlias failed").
         */
        private fun handleSetAliasResult(
            alias: String,
            pushClient: PushClient,
            callback: (Boolean, code: Long, desc: String) -> Unit,
            state: Int
        ) {
            val jmsLog = JmsLog
            jmsLog.i(TAG, "vivo bindAlias alias=$alias state= $state")
            if (state == 0) {
                NetworkController.sendRegTokenAndAliasToServer(
                    pushClient.regId, alias, PushDevice.VIVO
                ) { result ->
                    if (result) {
                        JmsLog.i(TAG, "vivo setAlias success")
                        callback.invoke(true, state.toLong(), "vivo setAlias success")
                    } else {
                        JmsLog.e(TAG, "vivo setAlias failed")
                        callback.invoke(false, state.toLong(), "vivo setAlias failed")
                    }
                }
            } else {
                jmsLog.i(TAG, VivoErrorCode.valueOf(state)?.msg ?: "")
                callback.invoke(false, state.toLong(), "vivo setAlias failed")
            }
        }

        /**
         * Reports only the turnOnPush outcome and never contacts the server. State 0 maps to true;
         * any other state maps to false, with that state as the code.
         */
        private fun handleEnableResult(
            callback: ((Boolean, code: Long, desc: String) -> Unit),
            state: Int
        ) {
            val jmsLog = JmsLog
            jmsLog.i(TAG, "vivo turnOnPush state= $state")
            if (state == 0) {
                callback.invoke(true, state.toLong(), "vivo turnOnPush success")
            } else {
                jmsLog.i(TAG, VivoErrorCode.valueOf(state)?.msg ?: "")
                callback.invoke(false, state.toLong(), "vivo turnOnPush failed")
            }
        }

        /**
         * Uses the same mapping as handleEnableResult, applied to the turnOffPush state.
         */
        private fun handleDisableResult(
            callback: ((Boolean, code: Long, desc: String) -> Unit), state: Int
        ) {
            val jmsLog = JmsLog
            jmsLog.i(TAG, "vivo turnOffPush state= $state")
            if (state == 0) {
                callback.invoke(true, state.toLong(), "vivo turnOffPush success")
            } else {
                jmsLog.i(TAG, VivoErrorCode.valueOf(state)?.msg ?: "")
                callback.invoke(false, state.toLong(), "vivo turnOffPush failed")
            }
        }
    }

    override fun register(context: Context) {
        JmsLog.i(TAG, "vivo register")
        // An unsupported device never initializes the client. This path only logs and sends the
        // error to the server; the register callback is not invoked.
        if (PushClient.getInstance(context).isSupport) {
            JmsLog.i(TAG, "vivo register begin")
            initVivoPush(context)
            JmsLog.i(
                TAG,
                "vivo register configuration: appid=${PushConfig.VIVO_APP_ID}"
            )
        } else {
            JmsLog.e(TAG, "vivo push not support")
            sendErrorMsg("vivo push not support")
        }
    }

    private fun initVivoPush(appContext: Context) {
        try {
            val pushClient = PushClient.getInstance(appContext)
            // initialize runs before turnOnPush. The state arrives later in the lambda, which
            // passes this controller so the companion handler can reach the private pushToken and
            // sendErrorMsg.
            pushClient.initialize()
            pushClient.turnOnPush { state -> handleInitPushResult(appContext, this, state) }
        } catch (e: VivoPushException) {
            // A VivoPushException is printed, then reported to the callback and the server.
            e.printStackTrace()
            CallbackManager.registerCallback?.onFailed()
            sendErrorMsg("vivo register failed, ${e.message}")
        }
    }

    /**
     * Uploads the regId received after a successful turnOnPush and reports the server's answer to
     * the register callback.
     */
    private fun pushToken(regId: String?) {
        val alias = PushConfig.ALIAS
        if (regId != null && regId.isNotEmpty()) {
            // The alias read above picks the server call. An empty alias uploads the token alone;
            // otherwise the token and alias go together. Both paths report the server result to
            // the register callback.
            if (alias.isEmpty()) {
                NetworkController.sendRegTokenToServer(
                    regId, PushDevice.VIVO
                ) { result ->
                    if (result) {
                        JmsLog.i(TAG, "vivo 注册成功")
                        CallbackManager.registerCallback?.onSuccess()
                    } else {
                        JmsLog.e(TAG, "vivo sendRegTokenToServer failed")
                        CallbackManager.registerCallback?.onFailed()
                    }
                }
            } else {
                NetworkController.sendRegTokenAndAliasToServer(
                    regId, alias, PushDevice.VIVO
                ) { result ->
                    if (result) {
                        JmsLog.i(TAG, "vivo 注册成功")
                        CallbackManager.registerCallback?.onSuccess()
                    } else {
                        JmsLog.e(TAG, "vivo sendRegTokenToServer failed")
                        CallbackManager.registerCallback?.onFailed()
                    }
                }
            }
        } else {
            JmsLog.e("VivoPushMessageReceiver", "vivo onReceiveRegId regId is empty")
            // A null or empty regId first gives the register callback failure code -1. It then
            // still produces a server upload, with an empty token and the error description, and
            // the result of that upload is ignored.
            CallbackManager.registerCallback?.onFailed(
                -1L,
                "vivo onReceiveRegId regId is empty"
            )
            if (alias.isEmpty()) {
                NetworkController.sendRegTokenToServer(
                    "", PushDevice.VIVO, "vivo onReceiveRegId regId is empty"
                ) {}
            } else {
                NetworkController.sendRegTokenAndAliasToServer(
                    "", alias, PushDevice.VIVO, "vivo onReceiveRegId regId is empty"
                ) {}
            }
        }
    }

    // Reports a failure to the server with an empty token
    private fun sendErrorMsg(desc: String) {
        val alias = PushConfig.ALIAS
        // Follows the same alias rule as pushToken. The empty completion lambdas mean that the
        // outcome of this report reaches no callback.
        if (alias.isEmpty()) {
            NetworkController.sendRegTokenToServer(
                "", PushDevice.VIVO, desc
            ) {}
        } else {
            NetworkController.sendRegTokenAndAliasToServer(
                "", alias, PushDevice.VIVO, desc
            ) {}
        }
    }

    override fun setAlias(
        context: Context,
        alias: String,
        callback: (Boolean, code: Long, desc: String) -> Unit
    ) {
        val pushClient = PushClient.getInstance(context)
        // The bind result goes to handleSetAliasResult together with this PushClient instance, so
        // the regId sent to the server is read from the client at the time the state arrives.
        pushClient.bindAlias(alias) { state ->
            handleSetAliasResult(alias, pushClient, callback, state)
        }
    }

    override fun enable(context: Context, callback: (Boolean, code: Long, desc: String) -> Unit) {
        val pushClient = PushClient.getInstance(context)
        // turnOnPush is called here without initialize. Its state is translated into the caller's
        // callback only, not the register callback.
        pushClient.turnOnPush { state -> handleEnableResult(callback, state) }
    }

    override fun disable(
        context: Context,
        callback: (Boolean, code: Long, desc: String) -> Unit
    ) {
        val pushClient = PushClient.getInstance(context)
        // The turnOffPush state goes to the caller's callback. Nothing is removed from the server
        // on this path.
        pushClient.turnOffPush { state -> handleDisableResult(callback, state) }
    }

    override fun deleteAlias(
        context: Context,
        alias: String,
        callback: (Boolean, code: Long, desc: String) -> Unit
    ) {
        val pushClient = PushClient.getInstance(context)
        // Removal of the alias from the server happens only after unBindAlias returns state 0.
        // Otherwise the callback fails immediately.
        pushClient.unBindAlias(alias) { state ->
            handleDeleteAliasResult(alias, callback, state)
        }
    }
}
