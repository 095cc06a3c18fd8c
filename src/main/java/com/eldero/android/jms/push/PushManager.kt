/*
 * Routes push-SDK calls to one of several vendor push controllers, which it loads by reflection
 * when it is constructed. Each loaded vendor controller is wrapped in a dynamic proxy whose
 * handler is ProxyController. register chooses a controller from brand checks and falls back to
 * the XiaoMi controller. Alias and enable/disable calls instead choose a controller by comparing
 * PushConfig.REGISTERED_DEVICE with PushDevice values. Every public call first stores its callback
 * in a CallbackManager slot, and each vendor result is delivered through that slot, so a newer
 * call of the same kind replaces the callback an older pending call will report to. Websocket,
 * reminder-dialog and click-report work goes to the Eldero RemindController or to
 * NetworkController.
 */
package com.eldero.android.jms.push

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.eldero.android.jms.push.api.Controller
import com.eldero.android.jms.push.api.JmsPushAliasCallback
import com.eldero.android.jms.push.api.JmsPushClickActionCallback
import com.eldero.android.jms.push.api.JmsPushClickCallback
import com.eldero.android.jms.push.api.JmsPushReceivedCallback
import com.eldero.android.jms.push.api.JmsPushRegisterCallback
import com.eldero.android.jms.push.api.JmsPushSettingCallback
import com.eldero.android.jms.push.api.JmsReceiveMessageCallback
import com.eldero.android.jms.push.api.PushApi
import com.eldero.android.jms.push.api.RemindController
import com.eldero.android.jms.push.bean.RemindMessageBean
import com.eldero.android.jms.push.custom.kt.bundleToJsonString
import com.eldero.android.jms.push.custom.kt.mapToJsonString
import com.eldero.android.jms.push.enumclz.ClickActionType
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.JmsLog
import com.eldero.android.jms.push.util.isHonor
import com.eldero.android.jms.push.util.isHuawei
import com.eldero.android.jms.push.util.isMeizu
import com.eldero.android.jms.push.util.isOnePlus
import com.eldero.android.jms.push.util.isOppo
import com.eldero.android.jms.push.util.isVivo
import com.xiaomi.mipush.sdk.MiPushMessage
import java.lang.reflect.Proxy

class PushManager : PushApi {

    /**
     * Each vendor field stays null when its PushConfig flag was off at construction or when
     * getController could not load or instantiate the class; a non-null value is always the proxy,
     * never the raw controller.
     */
    private var mHuaWeiController: Controller? = null
    private var mMeiZuController: Controller? = null
    private var mXiaoMiController: Controller? = null
    private var mOppoController: Controller? = null
    private var mVivoController: Controller? = null
    private var mHonorController: Controller? = null
    /**
     * Held unproxied as a RemindController; while it is null, every websocket and dialog method
     * below does nothing.
     */
    private var mElderoAppController: RemindController? = null

    /**
     * The PushConfig flags are read once here, so changing them after construction has no effect
     * on this instance.
     */
    init {
        // XiaoMi is loaded without a flag because registerByDefault and the OTHERS/XIAOMI branches
        // of the alias and setting methods all depend on it.
        getXiaoMiController()
        if (PushConfig.REGISTER_HUAWEI) getHuaWeiController()
        if (PushConfig.REGISTER_MEIZU) getMeiZuController()
        if (PushConfig.REGISTER_OPPO) getOppoController()
        if (PushConfig.REGISTER_VIVO) getVivoController()
        if (PushConfig.REGISTER_HANWEBAPP) getElderoAppController()
        if (PushConfig.REGISTER_HONOR) getHonorController()
    }

    /**
     * Brand checks run in this order and the first match wins; OnePlus shares the Oppo controller.
     * When the matched controller is null, the run block is skipped and control falls through to
     * registerByDefault, e.g. a Vivo device with REGISTER_VIVO false registers through XiaoMi.
     */
    override fun register(context: Context, callback: JmsPushRegisterCallback) {
        Log.i(TAG, "register: " + Build.BRAND + ", \n" + Build.MANUFACTURER)
        // Stored before any controller is chosen, so the callback is kept even when no controller
        // ends up registering.
        CallbackManager.registerCallback = callback
        if (isHuawei()) {
            mHuaWeiController?.run {
                register(context)
                // Non-local return out of register; it prevents the XiaoMi default from also
                // registering once a vendor controller has been used.
                return
            }
        } else if (isMeizu()) {
            mMeiZuController?.run {
                register(context)
                return
            }
        } else if (isOppo() || isOnePlus()) {
            mOppoController?.run {
                register(context)
                return
            }
        } else if (isVivo()) {
            mVivoController?.run {
                register(context)
                return
            }
        } else if (isHonor()) {
            mHonorController?.run {
                register(context)
                return
            }
        }
        registerByDefault(context)
    }

    /**
     * Routing depends on the REGISTERED_DEVICE value, not the brand, and both OTHERS and XIAOMI
     * map to the XiaoMi controller. If the value matches no branch or the chosen controller is
     * null, nothing is called and the stored callback is not invoked.
     */
    override fun setAlias(context: Context, alias: String, callback: JmsPushAliasCallback) {
        JmsLog.i("setAlias PushConfig.REGISTERED_DEVICE=${PushConfig.REGISTERED_DEVICE}")
        // Shared with deleteAlias: the callback of whichever alias call ran last receives every
        // alias result reported after that call.
        CallbackManager.aliasCallback = callback
        if (PushConfig.REGISTERED_DEVICE == PushDevice.HUAWEI.value) {
            mHuaWeiController?.setAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OTHERS.value ||
            PushConfig.REGISTERED_DEVICE == PushDevice.XIAOMI.value) {
            mXiaoMiController?.setAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OPPO.value) {
            mOppoController?.setAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.VIVO.value) {
            mVivoController?.setAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.MEIZU.value) {
            mMeiZuController?.setAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.HONOR.value) {
            mHonorController?.setAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        }
    }

    /**
     * 处理别名设置结果回调
     */
    private fun manageAliasCallback(success: Boolean, code: Long, msg: String) {
        // Reads the slot at the time the result arrives, not when the request was made.
        CallbackManager.aliasCallback?.onMessage(success, code, msg)
    }

    /**
     * Deletes the alias held in PushConfig.ALIAS rather than one passed in. The routing is the
     * same as in setAlias.
     */
    override fun deleteAlias(context: Context, callback: JmsPushAliasCallback) {
        JmsLog.i("deleteAlias PushConfig.REGISTERED_DEVICE=${PushConfig.REGISTERED_DEVICE}")
        CallbackManager.aliasCallback = callback
        val alias = PushConfig.ALIAS
        // An empty stored alias fails at once with code -1, calling the given callback directly
        // without contacting any controller.
        if (alias.isEmpty()) {
            callback.onMessage(false, -1, "alias is empty")
            return
        }
        if (PushConfig.REGISTERED_DEVICE == PushDevice.HUAWEI.value) {
            mHuaWeiController?.deleteAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OTHERS.value ||
            PushConfig.REGISTERED_DEVICE == PushDevice.XIAOMI.value) {
            mXiaoMiController?.deleteAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OPPO.value) {
            mOppoController?.deleteAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.VIVO.value) {
            mVivoController?.deleteAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.MEIZU.value) {
            mMeiZuController?.deleteAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.HONOR.value) {
            mHonorController?.deleteAlias(context, alias) { success, code, msg ->
                manageAliasCallback(success, code, msg)
            }
        }
    }

    /**
     * Uses the same device routing as setAlias. The result goes through manageSettingCallback, so
     * it reaches the settingCallback slot that is current at that time.
     */
    override fun enable(context: Context, callback: JmsPushSettingCallback) {
        CallbackManager.settingCallback = callback
        if (PushConfig.REGISTERED_DEVICE == PushDevice.HUAWEI.value) {
            mHuaWeiController?.enable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OTHERS.value ||
            PushConfig.REGISTERED_DEVICE == PushDevice.XIAOMI.value) {
            mXiaoMiController?.enable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OPPO.value) {
            mOppoController?.enable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.VIVO.value) {
            mVivoController?.enable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.MEIZU.value) {
            mMeiZuController?.enable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.HONOR.value) {
            mHonorController?.enable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        }
    }

    /**
     * Mirrors enable, and shares the same settingCallback slot with it, so enable followed by
     * disable before either result arrives sends both results to the disable callback.
     */
    override fun disable(context: Context, callback: JmsPushSettingCallback) {
        CallbackManager.settingCallback = callback
        if (PushConfig.REGISTERED_DEVICE == PushDevice.HUAWEI.value) {
            mHuaWeiController?.disable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OTHERS.value ||
            PushConfig.REGISTERED_DEVICE == PushDevice.XIAOMI.value) {
            mXiaoMiController?.disable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.OPPO.value) {
            mOppoController?.disable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.VIVO.value) {
            mVivoController?.disable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.MEIZU.value) {
            mMeiZuController?.disable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        } else if (PushConfig.REGISTERED_DEVICE == PushDevice.HONOR.value) {
            mHonorController?.disable(context) { success, code, msg ->
                manageSettingCallback(success, code, msg)
            }
        }
    }

    /**
     * 处理推送通断设置结果回调
     */
    private fun manageSettingCallback(isOk: Boolean, code: Long, msg: String) {
        // On success the code and message are dropped, and only the failure path passes them on.
        if (isOk) {
            CallbackManager.settingCallback?.onSuccess()
        } else {
            CallbackManager.settingCallback?.onFailure(code, msg)
        }
    }

    /**
     * Only stores the listener; nothing in this class calls it.
     */
    override fun setMessageReceivedListener(callback: JmsPushReceivedCallback) {
        CallbackManager.receivedCallback = callback
    }

    /**
     * The XiaoMi controller is loaded by class name at runtime, so this module compiles and runs
     * without the XiaoMi module on the classpath, leaving the field null.
     */
    private fun getXiaoMiController() {
        mXiaoMiController = getController("com.eldero.android.jms.xiaomi.XiaoMiController")
    }

    private fun getHuaWeiController() {
        mHuaWeiController = getController("com.eldero.android.jms.huawei.HuaWeiController")
    }

    private fun getMeiZuController() {
        mMeiZuController = getController("com.eldero.android.jms.meizu.MeiZuController")
    }

    private fun getOppoController() {
        mOppoController = getController("com.eldero.android.jms.oppo.OppoController")
    }

    private fun getVivoController() {
        mVivoController = getController("com.eldero.android.jms.vivo.VivoController")
    }

    private fun getHonorController() {
        mHonorController = getController("com.eldero.android.jms.honor.HonorController")
    }

    /**
     * Needs a public no-argument constructor. Only the three caught exceptions yield null; any
     * other throwable from loading, static initialisation or the cast propagates out of the
     * constructor.
     */
    private fun getController(className: String): Controller? {
        JmsLog.e(className)
        var controller: Controller? = null
        try {
            controller = Class.forName(className).newInstance() as Controller
        } catch (e1: ClassNotFoundException) {
            JmsLog.e("Controller not found")
        } catch (e: IllegalAccessException) {
            JmsLog.e("Controller IllegalAccessException")
        } catch (e: InstantiationException) {
            JmsLog.e("Controller InstantiationException")
        }
        return controller?.let {
            // The proxy implements only the interfaces the concrete class declares directly, so
            // the cast to Controller succeeds only when that class lists Controller itself. All
            // later calls pass through the ProxyController handler, which wraps the real instance.
            val controllerProxy: Any? = Proxy.newProxyInstance(it.javaClass.classLoader, it.javaClass.interfaces, ProxyController(it))
            controllerProxy as Controller
        }
    }

    /**
     * Catches the same three exceptions as getController and leaves the field null on any of them,
     * but does not wrap the instance in a proxy.
     */
    private fun getElderoAppController() {
        try {
            mElderoAppController = Class.forName(
                "com.eldero.android.jms.hanwebapp.ElderoAppController"
            ).newInstance() as RemindController
        } catch (e1: ClassNotFoundException) {
            JmsLog.e("ElderoAppController not found")
        } catch (e: IllegalAccessException) {
            JmsLog.e("ElderoAppController IllegalAccessException")
        } catch (e: InstantiationException) {
            JmsLog.e("ElderoAppController InstantiationException")
        }
    }

    /**
     * The bundle counts as a Xiaomi click only when "key_message" holds a MiPushMessage. Any other
     * bundle, including one with no such key, is read as flat string extras.
     */
    override fun handleMsgClickAction(bundle: Bundle, callback: JmsPushClickActionCallback) {
        CallbackManager.clickActionCallback = callback
        val miPushMessage = bundle.getSerializable("key_message")
        if (miPushMessage != null && miPushMessage is MiPushMessage) {
            handleXiaomiMsgClickAction(miPushMessage)
        } else {
            handleOtherMsgClickAction(bundle)
        }
    }

    private fun handleXiaomiMsgClickAction(miPushMessage: MiPushMessage) {
        val extra = miPushMessage.extra
        extra?.let { map ->
            JmsLog.i(TAG, "handleXiaomiMsgClickAction extra=$map")
            // A null or empty extra map ends handling without invoking any click-action callback.
            if (map.isEmpty()) return@let
            val clickAction = map["clickAction"] ?: ""
            val webUrl = map["webUrl"] ?: ""
            val clientPage = map["clientPage"] ?: ""
            val clientParams = map["clientPageParams"] ?: ""
            JmsLog.i(TAG, "handleXiaomiMsgClickAction clickAction=$clickAction, webUrl=$webUrl, clientPage=$clientPage, clientParams=$clientParams")
            // Matches literal strings, so a missing clickAction ("" by the elvis default) or any
            // value other than "0", "1" or "2" invokes nothing. clientPage and clientParams are
            // only logged, and the custom action receives the whole extra map as JSON.
            when (clickAction) {
                "0" -> {
                    CallbackManager.clickActionCallback?.onOpenApp()
                }
                "1" -> {
                    CallbackManager.clickActionCallback?.onOpenUrl(webUrl)
                }
                "2" -> {
                    CallbackManager.clickActionCallback?.onCustomAction(map.mapToJsonString())
                }
            }
        }
    }

    private fun handleOtherMsgClickAction(bundle: Bundle) {
        // Each missing key defaults to "", so onOpenUrl can receive an empty URL when webUrl is
        // absent.
        val clickAction = bundle.getString("clickAction", "")
        val webUrl = bundle.getString("webUrl", "")
        val clientPage = bundle.getString("clientPage", "")
        val clientParams = bundle.getString("clientPageParams", "")
        JmsLog.i(TAG, "handleMsgClickAction clickAction=$clickAction, webUrl=$webUrl, clientPage=$clientPage, clientParams=$clientParams")
        // Compares against each ClickActionType value's toString(). A clickAction that matches
        // none of the three invokes no callback.
        when (clickAction) {
            ClickActionType.OPEN_APP.value.toString() -> {
                CallbackManager.clickActionCallback?.onOpenApp()
            }
            ClickActionType.OPEN_URL.value.toString() -> {
                CallbackManager.clickActionCallback?.onOpenUrl(webUrl)
            }
            ClickActionType.OPEN_ACTIVITY.value.toString() -> {
                // The whole bundle is serialised, including webUrl and any unrelated extras, not
                // just the client-page fields.
                CallbackManager.clickActionCallback?.onCustomAction(bundle.bundleToJsonString())
            }
        }
    }

    override fun connectWebsocket(userId: String, callback: JmsReceiveMessageCallback) {
        JmsLog.i("registerByElderoApp")
        // The callback is stored even when the Eldero controller is absent. In that case only an
        // error is logged, and the callback never fires.
        CallbackManager.receiveMessageCallback = callback
        mElderoAppController?.run {
            connect(userId)
        } ?: JmsLog.e(TAG, "registerByElderoApp failed, please check implementation of SDK")
    }

    /**
     * Reports a click through NetworkController and maps its boolean result to onSuccess or
     * onFailure(code, msg) on the clickCallback slot, which holds the most recent callback when
     * the result arrives.
     */
    override fun responseMsgClick(msgId: String, type: String, equipmentType: String, callback: JmsPushClickCallback) {
        JmsLog.i(TAG, "responseMsgClick msgId=$msgId")
        CallbackManager.clickCallback = callback
        NetworkController.sendMsgClickToServer(msgId, type, equipmentType) { result, code, msg ->
            JmsLog.i(TAG, "responseMsgClick result=$result, code=$code, msg=$msg")
            if (result) {
                CallbackManager.clickCallback?.onSuccess()
            } else {
                CallbackManager.clickCallback?.onFailure(code, msg)
            }
        }
    }

    /**
     * Does nothing when the Eldero controller is absent, so the callback is never invoked.
     */
    override fun showMessageNoticeDialog(
        activity: Activity, list: List<RemindMessageBean>,
        callback: ((title: String, msgId: String, type: String, url: String) -> Unit)?
    ) {
        mElderoAppController?.run {
            showMessageNoticeDialog(activity, list, callback)
        }
    }

    /**
     * Does nothing without the Eldero controller. A null callback is passed through unchanged.
     */
    override fun showMandatoryReminderDialog(
        activity: Activity, bean: RemindMessageBean,
        callback: ((msgId: String, type: String, remindMode: Int) -> Unit)?
    ) {
        mElderoAppController?.run {
            showMandatoryReminderDialog(activity, bean, callback)
        }
    }

    /**
     * A no-op while mElderoAppController is null, like the single-dialog variant below.
     */
    override fun dismissAllMandatoryReminderDialog() {
        mElderoAppController?.run {
            dismissAllMandatoryReminderDialog()
        }
    }

    /**
     * Delegates by iid and does nothing when the Eldero controller is absent.
     */
    override fun dismissMandatoryReminderDialog(iid: String) {
        mElderoAppController?.run {
            dismissMandatoryReminderDialog(iid)
        }
    }

    /**
     * Reached both for brands that match no branch in register and for matched brands whose
     * controller is null. Without the XiaoMi controller it only logs, and the stored
     * registerCallback is not invoked.
     */
    private fun registerByDefault(context: Context) {
        JmsLog.i("registerByDefault")
        mXiaoMiController?.run {
            register(context)
        } ?: JmsLog.e(TAG, "registerByDefault failed, please check implementation of SDK")
    }

    override fun updateTouchState(iid: String, touchCode: String) {
        // Always passes the fixed third argument 1. No callback is taken, so the caller gets no
        // outcome.
        NetworkController.updateTouchState(iid, touchCode, 1)
    }

    /**
     * Forwarded unchanged to NetworkController, with no callback and no stored state.
     */
    override fun modifyNotifyState(userId: String, notifyState: String) {
        NetworkController.modifyNotifyState(userId, notifyState)
    }

    /**
     * Does nothing when the Eldero controller could not be loaded. No callback reports the
     * outcome.
     */
    override fun reConnectWebsocket() {
        mElderoAppController?.reconnect()
    }

    /**
     * Like reConnectWebsocket, a silent no-op without the Eldero controller.
     */
    override fun disConnectWebsocket() {
        mElderoAppController?.disconnect()
    }

    companion object {
        /**
         * Log tag passed to Log.i and to the JmsLog calls that take an explicit tag.
         */
        private const val TAG = "PushManager"
    }
}
