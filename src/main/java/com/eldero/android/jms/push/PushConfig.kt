/*
 * Reads push-vendor settings from the app's manifest meta-data and holds push state that is read
 * and written through ResultCallback delegates over DeviceModuleCompanion.storage. init() must run
 * first: it stores the Application and its ApplicationInfo, sets the device brand code, the
 * package name and the gateway flag. The lazy properties then read meta-data once, on first
 * access, and keep the result. Required vendor keys throw a RuntimeException when their meta-data
 * is missing or empty. setPushToken records which vendor registered and the token it returned.
 */
package com.eldero.android.jms.push

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.eldero.android.jms.push.enumclz.PushDevice
import com.eldero.android.jms.push.util.isHuawei
import com.eldero.android.jms.push.util.isMeizu
import com.eldero.android.jms.push.util.isOppo
import com.eldero.android.jms.push.util.isOnePlus
import com.eldero.android.jms.push.util.isVivo
import com.eldero.android.jms.push.util.isXiaomi
import com.eldero.android.jms.storage.DeviceModuleCompanion
import com.eldero.android.jms.storage.ResultCallback
import kotlin.jvm.JvmStatic

/**
 * 推送配置：读取 AndroidManifest 中各厂商的 meta-data，并持久化推送相关状态
 */
object PushConfig {


  /**
   * Stays empty until init() assigns the application's package name.
   */
  var PACKAGE_NAME: String = ""
  internal var isLogEnabled = false                //日志是否开启

  /**
   * As const vals, these identifiers are inlined at each call site, so changing one means
   * rebuilding every caller.
   */
  const val NOTIFY_STATE_INTERFACE_ID = "jms-notifyState"
  const val ONLINE_INTERFACE_ID = "jms-online"
  const val PUSH_MESSAGE_INTERFACE_ID = "jms-pushWssMessage"
  const val FIND_MESSAGE_INTERFACE_ID = "jms-findMessage"
  const val REPORT_TOKEN_INTERFACE_ID = "jms-sendToken-v2"
  const val REPORT_MSG_CLICK_INTERFACE_ID = "appcallbackweb"
  const val UPDATE_STATE_INTERFACE_ID = "jms-updateTouchState"

  /**
   * Set only in init(). Any lazy meta-data property read before init() throws
   * UninitializedPropertyAccessException. Kotlin's lazy does not cache a thrown exception, so the
   * same read can succeed if it is retried after init().
   */
  private lateinit var applicationInfo: ApplicationInfo
  private lateinit var mApplication: Application

  //BaseUrl
  val BASE_URL: String by lazy {
    getMetaData("BASE_URL")
  }

  //华为
  val REGISTER_HUAWEI: Boolean by lazy {
    // toBoolean() is true only for "true", ignoring case. A missing key gives "", which reads as
    // false.
    getMetaData("com.huawei.hms.push.register").toBoolean()
  }
  val HMS_APP_ID: String by lazy {
    val appId = getMetaData("com.huawei.hms.client.appid")
    if (appId.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.huawei.hms.client.appid")
    }
    // Strips the prefix wherever it occurs. For example, meta-data "appid=123" yields "123", and a
    // bare "123" passes through unchanged.
    appId.replace("appid=", "")
  }
  //荣耀
  val REGISTER_HONOR: Boolean by lazy {
    getMetaData("com.honor.push.register").toBoolean()
  }
  //小米
  val XIAOMI_APP_ID: String by lazy {
    val xiaomiAppId = getMetaData("com.xiaomi.push.app_id")
    if (xiaomiAppId.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.xiaomi.push.app_id")
    }
    xiaomiAppId.replace("appid=", "")
  }
  /**
   * Works like the app id check but strips "apikey=" instead.
   */
  val XIAOMI_KEY: String by lazy {
    val xiaomiKey = getMetaData("com.xiaomi.push.api_key")
    if (xiaomiKey.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.xiaomi.push.api_key")
    }
    xiaomiKey.replace("apikey=", "")
  }
  //魅族
  val REGISTER_MEIZU: Boolean by lazy {
    getMetaData("com.meizu.push.register").toBoolean()
  }
  val MEIZU_APP_ID: String by lazy {
    val meizuAppId = getMetaData("com.meizu.push.app_id")
    if (meizuAppId.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.meizu.push.app_id")
    }
    meizuAppId.replace("appid=", "")
  }
  val MEIZU_APP_KEY: String by lazy {
    val meizuAppKey = getMetaData("com.meizu.push.app_key")
    if (meizuAppKey.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.meizu.push.app_key")
    }
    // Unlike MEIZU_APP_ID, the value is returned without any prefix stripping.
    meizuAppKey
  }
  //OPPO
  val REGISTER_OPPO: Boolean by lazy {
    getMetaData("com.oppo.push.register").toBoolean()
  }
  val OPPO_APP_KEY: String by lazy {
    val opoAppKey = getMetaData("com.oppo.push.app_key")
    if (opoAppKey.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.oppo.push.app_key")
    }
    opoAppKey
  }
  val OPPO_APP_SECRET: String by lazy {
    val opoAppSecret = getMetaData("com.oppo.push.app_secret")
    if (opoAppSecret.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.oppo.push.app_secret")
    }
    opoAppSecret
  }
  //VIVO
  val REGISTER_VIVO: Boolean by lazy {
    getMetaData("com.vivo.push.register").toBoolean()
  }
  val VIVO_APP_ID: String by lazy {
    val vivoAppId = getMetaData("com.vivo.push.app_id")
    if (vivoAppId.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.vivo.push.app_id")
    }
    vivoAppId
  }
  val VIVO_API_KEY: String by lazy {
    val vivoApiKey = getMetaData("com.vivo.push.api_key")
    if (vivoApiKey.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.vivo.push.api_key")
    }
    vivoApiKey
  }
  //自建推送
  val REGISTER_HANWEBAPP: Boolean by lazy {
    getMetaData("com.eldero.app.register").toBoolean()
  }
  val ELDERO_APP_ID: String by lazy {
    val elderoAppId = getMetaData("com.eldero.app.app_id")
    if (elderoAppId.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 com.eldero.app.app_id")
    }
    elderoAppId
  }
  // 网关地址
  val JMS_WS_URL: String by lazy {
    val wsUrl = getMetaData("JMS_WS_URL")
    if (wsUrl.isEmpty()) {
      throw RuntimeException("请在 AndroidManifest 中配置 JMS_WS_URL")
    }
    wsUrl
  }

  // 网关(APP) 上报Token传递的参数
  val JMS_GATEWAY_APP_ID: String by lazy {
    getMetaData("REPORT_TOKEN_APP_ID")
  }
  // 注册回调
  var registerCallback: String by ResultCallback(DeviceModuleCompanion.storage, "REGISTER_CALLBACK", "")
  // 当前设备品牌
  var DEVICE_BRAND: Int by ResultCallback(DeviceModuleCompanion.storage, "DEVICE_BRAND", 0)
  // 当前手机话注册的设备
  var REGISTERED_DEVICE: Int by ResultCallback(DeviceModuleCompanion.storage, "REGISTERED_DEVICE", 0)
  /**
   * Defaults to true until init() writes the caller's flag.
   */
  var IS_GATEWAY: Boolean by ResultCallback(DeviceModuleCompanion.storage, "isGateway", true)
  /**
   * These string fields default to "", so an empty value means "not yet set".
   */
  var UNIQUE_ID: String by ResultCallback(DeviceModuleCompanion.storage, "uniqueId", "")
  var ALIAS: String by ResultCallback(DeviceModuleCompanion.storage, "alias", "")
  var MOBILE: String by ResultCallback(DeviceModuleCompanion.storage, "mobile", "")
  var CERT_NO: String by ResultCallback(DeviceModuleCompanion.storage, "certNo", "")
  var TOKEN: String by ResultCallback(DeviceModuleCompanion.storage, "token", "")
  /**
   * Defaults to false until something writes true under the "sendTokenIsSuccess" key.
   */
  var sendTokenIsSuccess: Boolean by ResultCallback(DeviceModuleCompanion.storage, "sendTokenIsSuccess", false)

  @JvmStatic
  val application: Application get() {
    // Throws a RuntimeException with a message telling the caller to run init() first, so no
    // uninitialized mApplication is ever returned.
    if (!this::mApplication.isInitialized) {
      throw RuntimeException("请先调用 PushConfig.init() 方法")
    }
    return mApplication
  }

  private fun getMetaData(key: String): String {
    // Every meta-data value is turned into text with toString(), so an integer value of 123
    // becomes "123". A missing key gives "", which is why callers test isEmpty() to detect
    // absence.
    return applicationInfo.metaData.get(key)?.toString() ?: ""
  }

  // 网关(APP) 用户上报Token的 appId
  val REPORT_TOKEN_APP_ID: String by lazy {
    getMetaData("REPORT_TOKEN_APP_ID")
  }
  // 上报信息（APP）
  val REPORT_MSG_CLICK_APP_ID: String by lazy {
    getMetaData("REPORT_TOKEN_APP_ID")
  }

  @JvmStatic
  @Throws(PackageManager.NameNotFoundException::class)
  fun init(application: Application, isGateway: Boolean) {
    mApplication = application
    // The GET_META_DATA flag fills ApplicationInfo.metaData, which getMetaData reads. Throws
    // NameNotFoundException if the package cannot be found.
    applicationInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
    // Runs after applicationInfo is set and before the gateway flag is written. The brand code is
    // re-detected and stored on every init() call.
    checkDeviceBrand()
    PACKAGE_NAME = application.packageName

    IS_GATEWAY = isGateway
  }

  // 1 华为, 2 小米, 3 魅族, 4 OPPO/一加, 5 VIVO, 0 其他
  private fun checkDeviceBrand() {
    // The checks run in order and the first match wins. For example, a device for which both
    // isHuawei() and isXiaomi() are true is stored as 1.
    DEVICE_BRAND = when {
      isHuawei() -> 1
      isXiaomi() -> 2
      isMeizu() -> 3
      // OPPO and OnePlus devices share code 4.
      isOppo() || isOnePlus() -> 4
      isVivo() -> 5
      else -> 0
    }
  }


  internal fun setPushToken(deviceType: PushDevice, token: String) {
    // Stores the vendor's numeric value rather than the enum. TOKEN is overwritten, so only the
    // most recent registration is kept.
    REGISTERED_DEVICE = deviceType.value
    TOKEN = token
  }

}
