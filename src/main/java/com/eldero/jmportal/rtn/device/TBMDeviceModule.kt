/*
 * Exposes a React Native module that gives JavaScript a device identifier and passes bridge calls
 * on to NativeBridge. getUUID resolves its promise with getUniqueID. That method builds a
 * name-based UUID from ANDROID_ID. If that yields nothing, it falls back to getUUIDStr's
 * build-and-serial UUID, and then to a random UUID. invokeNativeMethod and invalidate both send
 * JSON strings through NativeBridge.handleRnBridgeApi with the current activity.
 */
package com.eldero.jmportal.rtn.device

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import org.json.JSONObject
import java.util.UUID

class TBMDeviceModule(reactContext: ReactApplicationContext) : NativeDeviceSpec(reactContext) {

  val reactContext: ReactApplicationContext = reactContext

  override fun getName() = NAME


  override fun getUUID(promise: Promise?) {
    promise?.resolve(getUniqueID())
  }


  /**
   * 获取唯一标识
   */
  @SuppressLint("HardwareIds")
  fun getUniqueID(): String {

    // Check ANDROID_ID
    var uuidStr = ""
    val androidId = Settings.Secure.getString(
      reactContext.contentResolver, Settings.Secure.ANDROID_ID
    )

    // One specific ANDROID_ID value is handled exactly like an empty one, so devices reporting it
    // fall through to getUUIDStr.
    if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c" != androidId) {
      // nameUUIDFromBytes is deterministic, so the same ANDROID_ID gives the same UUID string on
      // every call.
      uuidStr = UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }


    // if ANDROID_ID is empty or the known invalid value, try again the special way
    if (TextUtils.isEmpty(uuidStr)) {
      uuidStr = getUUIDStr()
    }

    // if pseudoID is still empty check again
    if (TextUtils.isEmpty(uuidStr)) {
      // At least provide an identifier
      uuidStr = UUID.randomUUID().toString()
    }

    // Nothing is cached, so when the random fallback is reached each call returns a different
    // value.
    return uuidStr

  }

  /**
   * Builds a pseudo device ID from build properties and the serial number
   */
  @SuppressLint("HardwareIds")
  internal fun getUUIDStr(): String {
    // Each of the 13 build fields adds one digit, its length mod 10; for example a BRAND of
    // "google" (6 chars) adds "6". With the "35" prefix the string is always 15 characters.
    val devIDShort =
      "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + (Build.CPU_ABI?.length ?: 0) % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10
    var serial: String
    // Above API 28 the serial is never read and a random suffix is used instead, so the resulting
    // ID differs between calls on those devices.
    if (Build.VERSION.SDK_INT <= 28) {
      try {
        serial =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Build.getSerial()
          } else {
            //noinspection deprecation
            Build.SERIAL
          }
      } catch (ignored: Exception) {
        // Reading the serial can throw, for example a SecurityException without the required
        // permission. The random replacement makes the result unstable, as in the branch below.
        serial = "serial" + UUID.randomUUID()
        //then use random number
      }
    } else {
      serial = "unknown" + UUID.randomUUID()
    }

    //combine the build based ID with the serial (or its random replacement)
    val shaID =
      UUID(
        devIDShort.hashCode().toLong(),
        serial.hashCode().toLong()
      ).toString()
    // The two Int hash codes are widened to Long to form the high and low halves of the UUID. A
    // negative hashCode sign-extends, filling that half's upper 32 bits with ones.
    return shaID
  }

  /**
   * Tells NativeBridge about teardown with {"classify":"BaseRnBridge","method":"invalidate"} only
   * when an activity is still attached; its callback result is ignored.
   */
  override fun invalidate() {
    super.invalidate()
    reactContext.currentActivity?.also {
      val finalResult = JSONObject()
      finalResult.put("classify", "BaseRnBridge")
      finalResult.put("method", "invalidate")
      NativeBridge.handleRnBridgeApi(it, finalResult.toString()) {
      }
    }
  }

  override fun invokeNativeMethod(methodParams: String?, promise: Promise?) {
    val activity = reactContext.currentActivity
    if (activity != null && !activity.isFinishing && !activity.isDestroyed && (methodParams?.isNotEmpty() == true)) {
      // The promise resolves with whatever string the bridge callback hands back.
      NativeBridge.handleRnBridgeApi(activity, methodParams) {
        promise?.resolve(it)
      }
    } else {
      // Failure is reported by resolving, not rejecting, with
      // {"success":false,"message":"RN_SDK_ERROR"}. JavaScript callers must therefore inspect the
      // payload. This also covers null or empty methodParams and a finishing or destroyed
      // activity.
      val finalResult = JSONObject()
      finalResult.put("success", false)
      finalResult.put("message", "RN_SDK_ERROR")
      promise?.resolve(finalResult.toString())
    }
  }


  companion object {

    const val NAME = "DHRTNDevice"

  }


}
