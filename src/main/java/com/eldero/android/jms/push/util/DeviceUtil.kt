/*
 * Describes the current device from android.os.Build fields and from vendor system classes read by
 * reflection. It builds an OS label, a per-device identifier, a model name with no spaces, and a
 * set of brand checks. getUniqueID tries ANDROID_ID first, then getUUIDStr, then a random UUID.
 * Each brand check passes when BRAND equals a name or MANUFACTURER contains a token, both ignoring
 * case unless noted.
 */
package com.eldero.android.jms.push.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import java.nio.charset.StandardCharsets
import java.util.UUID

/**
 * If the HarmonyOS version lookup fails, the result is "HarmonyOS " with nothing after the space.
 */
fun getOsVersionName(): String {
    return if (isHarmonyOS()) {
        "HarmonyOS " + getOSVersionOfHarmonyOS()
    } else "Android " + android.os.Build.VERSION.RELEASE
}

/**
 * The high and low halves of the UUID are the String hashCodes of the digit string and the serial.
 * Each Int is sign-extended to Long, so a negative hash fills the top 32 bits of its half with
 * ones.
 */
@SuppressLint("HardwareIds")
fun getUUIDStr(): String {
    // Each of the 13 fields adds one digit, its length mod 10: a BOARD of 8 characters adds 8, one
    // of 12 adds 2, and a null CPU_ABI adds 0. Devices whose fields have equal lengths share this
    // string.
    val m_szDevIDShort = "35" +
            Build.BOARD.length % 10 + Build.BRAND.length % 10 + (Build.CPU_ABI?.length ?: 0) % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10 //13 digits
    var serial: String? = null
    // SDK 28 and below read the hardware serial, through getSerial from 26 and the SERIAL field
    // before that. Above 28, or when the read throws, a fresh random UUID is used instead, so the
    // result changes on every call.
    serial = try {
        if (Build.VERSION.SDK_INT <= 28) {
            if (Build.VERSION.SDK_INT >= 26) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
        } else {
            "unknown" + UUID.randomUUID()
        }
    } catch (exception: Exception) {
        "serial" + UUID.randomUUID()
    }
    //use a compute hash string
    return UUID(
        m_szDevIDShort.hashCode().toLong(),
        serial.hashCode().toLong()
    ).toString()
}


/**
 * The ANDROID_ID path yields a name-based UUID, so the same ANDROID_ID always maps to the same
 * string. The getUUIDStr fallback is stable only where it can read a serial.
 */
@SuppressLint("HardwareIds")
fun getUniqueID(context: Context): String {
    var uniqueId = ""
    //android_id有可能相同，因为部分厂商的设备的这个值为9774d56d682e549c
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    // A null or empty ANDROID_ID also falls through to the Build-based value.
    if (!TextUtils.isEmpty(androidId) && "9774d56d682e549c" != androidId) {
        //根据androidId生成UUID
        uniqueId = UUID.nameUUIDFromBytes(androidId.toByteArray(StandardCharsets.UTF_8)).toString()
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId
        }
    }
    uniqueId = getUUIDStr()
    if (!TextUtils.isEmpty(uniqueId)) {
        return uniqueId
    }
    //如果以上方式都无法生成唯一值，那最后就生成一个新的随机的类UUID
    uniqueId = UUID.randomUUID().toString()
    return uniqueId
}



/**
 * On devices without this class, Class.forName throws, the trace is printed and the result is
 * false.
 */
fun isHarmonyOS(): Boolean {
    try {
        val buildExClass = Class.forName("com.huawei.system.BuildEx")
        val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
        return "harmony".equals(
            osBrand.toString(),
            ignoreCase = true
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * The first token is compared ignoring case; the other two are compared with case.
 */
fun isMeizu(): Boolean {
    return (Build.BRAND.equals("meizu", ignoreCase = true)
            || (Build.MANUFACTURER.contains("MEIZU", ignoreCase = true)
            || (Build.MANUFACTURER.contains("魅蓝"))
            || (Build.MANUFACTURER.contains("22c4185e"))))
}

fun getBrand():String{
    return Build.BRAND
}

fun getManufacturer():String{
    return Build.MANUFACTURER
}

fun getModel(): String {
    // Trims characters at or below space from both ends, then removes all whitespace, so " Pixel 7
    // Pro " becomes "Pixel7Pro"; a null MODEL gives an empty string.
    return Build.MODEL?.trim { it <= ' ' }?.replace("\\s*".toRegex(), "") ?: return ""
}

/**
 * Calls SystemProperties.get(String) by reflection; an empty value, a null that fails the cast, or
 * any other exception yields an empty string.
 */
private fun getOSVersionOfHarmonyOS(): String {
    return try {
        val classLoad = Class.forName("android.os.SystemProperties")
        val getMethod = classLoad.getDeclaredMethod("get", String::class.java)
        val osVersionStr = getMethod.invoke(
            classLoad,
            "hw_sc.build.platform.version"
        ) as String
        if (TextUtils.isEmpty(osVersionStr)) "" else osVersionStr
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun isAlcatel(): Boolean {
    return (Build.BRAND.equals("alcatel", ignoreCase = true)
            || Build.MANUFACTURER.contains("ALCATEL", ignoreCase = true))
}


fun isAsus(): Boolean {
    return (Build.BRAND.equals("asus", ignoreCase = true)
            || Build.MANUFACTURER.contains("ASUS", ignoreCase = true))
}

fun isCoolpad(): Boolean {
    return (Build.BRAND.equals("coolpad", ignoreCase = true)
            || Build.MANUFACTURER.contains("COOLPAD", ignoreCase = true))
}


fun isGionee(): Boolean {
    return (Build.BRAND.equals("gionee", ignoreCase = true)
            || Build.MANUFACTURER.contains("GIONEE", ignoreCase = true))
}


fun isGoogle(): Boolean {
    return (Build.BRAND.equals("google", ignoreCase = true)
            || Build.MANUFACTURER.contains("GOOGLE", ignoreCase = true))
}

fun isHTC(): Boolean {
    return (Build.BRAND.equals("htc", ignoreCase = true)
            || Build.MANUFACTURER.contains("HTC", ignoreCase = true))
}

fun isHonor():Boolean{
    return (Build.BRAND.equals("honor", ignoreCase = true)
            || Build.MANUFACTURER.contains("HONOR", ignoreCase = true))
}

/**
 * A manufacturer containing "OCE" in any case also counts as Huawei.
 */
fun isHuawei(): Boolean {
    return (Build.BRAND.equals("huawei", ignoreCase = true)
            || Build.MANUFACTURER.contains("HUAWEI", ignoreCase = true)
            || Build.MANUFACTURER.contains("OCE", ignoreCase = true))
}

/**
 * Because the manufacturer test is a substring match, any manufacturer containing "lg" in any case
 * passes.
 */
fun isLG(): Boolean {
    return (Build.BRAND.equals("lg", ignoreCase = true)
            || Build.MANUFACTURER.contains("LG", ignoreCase = true))
}

fun isLeTV(): Boolean {
    return (Build.BRAND.equals("letv", ignoreCase = true)
            || Build.MANUFACTURER.contains("LETV", ignoreCase = true))
}


fun isLeeco(): Boolean {
    return (Build.BRAND.equals("leeco", ignoreCase = true)
            || Build.MANUFACTURER.contains("LEECO", ignoreCase = true))
}

fun isLenovo(): Boolean {
    return (Build.BRAND.equals("lenovo", ignoreCase = true)
            || Build.MANUFACTURER.contains("LENOVO", ignoreCase = true))
}

fun isMeitu(): Boolean {
    return (Build.BRAND.equals("meitu", ignoreCase = true)
            || Build.MANUFACTURER.contains("MEITU", ignoreCase = true))
}

fun isMotorola(): Boolean {
    return (Build.BRAND.equals("motorola", ignoreCase = true)
            || Build.MANUFACTURER.contains("MOTOROLA", ignoreCase = true))
}

fun isNubia(): Boolean {
    return (Build.BRAND.equals("nubia", ignoreCase = true)
            || Build.MANUFACTURER.contains("NUBIA", ignoreCase = true))
}

fun isOnePlus(): Boolean {
    return (Build.BRAND.equals("oneplus", ignoreCase = true)
            || Build.MANUFACTURER.contains("ONEPLUS", ignoreCase = true))
}

fun isOppo(): Boolean {
    return (Build.BRAND.equals("oppo", ignoreCase = true)
            || Build.MANUFACTURER.contains("OPPO", ignoreCase = true))
}

fun isSamsung(): Boolean {
    return (Build.BRAND.equals("samsung", ignoreCase = true)
            || Build.MANUFACTURER.contains("SAMSUNG", ignoreCase = true))
}

fun isSmartisan(): Boolean {
    return (Build.BRAND.equals("smartisan", ignoreCase = true)
            || Build.MANUFACTURER.contains("SMARTISAN", ignoreCase = true))
}

fun isSony(): Boolean {
    return (Build.BRAND.equals("sony", ignoreCase = true)
            || Build.MANUFACTURER.contains("SONY", ignoreCase = true))
}

fun isVivo(): Boolean {
    return (Build.BRAND.equals("vivo", ignoreCase = true)
            || Build.MANUFACTURER.contains("VIVO", ignoreCase = true))
}

/**
 * Redmi is accepted both as a brand and as a manufacturer token.
 */
fun isXiaomi(): Boolean {
    return (Build.BRAND.equals("xiaomi", ignoreCase = true)
            || Build.BRAND.equals("redmi", ignoreCase = true)
            || Build.MANUFACTURER.contains("XIAOMI", ignoreCase = true)
            || Build.MANUFACTURER.contains("REDMI", ignoreCase = true))
}

fun isYulong(): Boolean {
    return (Build.BRAND.equals("yulong", ignoreCase = true)
            || Build.MANUFACTURER.contains("YULONG", ignoreCase = true))
}

fun isZTE(): Boolean {
    return (Build.BRAND.equals("zte", ignoreCase = true)
            || Build.MANUFACTURER.contains("ZTE", ignoreCase = true))
}

fun isZUK(): Boolean {
    return (Build.BRAND.equals("zuk", ignoreCase = true)
            || Build.MANUFACTURER.contains("ZUK", ignoreCase = true))
}
