/*
 * Collects the fixed strings the push SDK shares between its parts: keys for describing a click
 * action and its target, meta-data names for the app ID, vendor keys and per-vendor register
 * flags, and the fully qualified class names of the vendor controllers. Because the class names
 * are held only as strings, nothing here links to those classes at compile time.
 */
package com.eldero.android.jms.push

object JmsPushConstant {
    /**
     * Click payload keys: KEY_CLICK_ACTION names the action, and the other three carry its target
     * page, that page's parameters or a web address.
     */
    const val KEY_CLICK_ACTION = "clickAction"
    const val KEY_OPEN_ACTIVITY_PATH = "clientPage"
    const val KEY_OPEN_ACTIVITY_PARAMS = "clientPageParams"
    const val KEY_OPEN_WEB_URL = "webUrl"

    /**
     * Meta-data names are matched as exact strings, so a change here must also be made wherever
     * the same name is declared.
     */
    const val META_DATA_KEY_ELDERO_APP_ID = "com.eldero.app.app_id"
    const val META_DATA_KEY_HMS_APP_ID = "com.huawei.hms.client.appid"
    const val META_DATA_KEY_MEIZU_APP_ID = "com.meizu.push.app_id"
    const val META_DATA_KEY_MEIZU_APP_KEY = "com.meizu.push.app_key"
    const val META_DATA_KEY_OPPO_APP_KEY = "com.oppo.push.app_key"
    const val META_DATA_KEY_OPPO_APP_SECRET = "com.oppo.push.app_secret"
    const val META_DATA_KEY_REGISTER_HANWEBAPP = "com.eldero.app.register"
    const val META_DATA_KEY_REGISTER_HONOR = "com.honor.push.register"
    const val META_DATA_KEY_REGISTER_HUAWEI = "com.huawei.hms.push.register"
    const val META_DATA_KEY_REGISTER_MEIZU = "com.meizu.push.register"
    const val META_DATA_KEY_REGISTER_OPPO = "com.oppo.push.register"
    const val META_DATA_KEY_REGISTER_VIVO = "com.vivo.push.register"
    const val META_DATA_KEY_VIVO_API_KEY = "com.vivo.push.api_key"
    const val META_DATA_KEY_VIVO_APP_ID = "com.vivo.push.app_id"
    const val META_DATA_KEY_XIAOMI_API_KEY = "com.xiaomi.push.api_key"
    const val META_DATA_KEY_XIAOMI_APP_ID = "com.xiaomi.push.app_id"
    const val META_DATA_REPORT_TOKEN_APP_ID = "REPORT_TOKEN_APP_ID"
    const val META_DATA_KEY_JMS_WS_URL = "JMS_WS_URL"
    const val META_DATA_KEY_BASE_URL = "BASE_URL"

    /**
     * A renamed or moved controller class must be updated here by hand, since the compiler cannot
     * catch a mismatch in a plain string.
     */
    const val PKG_HANWEBAPP_CONTROLLER = "com.eldero.android.jms.hanwebapp.ElderoAppController"
    const val PKG_HUAWEI_CONTROLLER = "com.eldero.android.jms.huawei.HuaWeiController"
    const val PKG_MEIZU_CONTROLLER = "com.eldero.android.jms.meizu.MeiZuController"
    const val PKG_OPPO_CONTROLLER = "com.eldero.android.jms.oppo.OppoController"
    const val PKG_HONOR_CONTROLLER = "com.eldero.android.jms.honor.HonorController"
    const val PKG_VIVO_CONTROLLER = "com.eldero.android.jms.vivo.VivoController"
    const val PKG_XIAOMI_CONTROLLER = "com.eldero.android.jms.xiaomi.XiaoMiController"
}
