package com.eldero.android.jmportal.config

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import appcontext.AppGlobals

/**
 * The portal's settings: the chosen site and device, the initialization data, and the gateway host.
 * The site fields stay empty until a site is chosen; the pages then fall back to the initialization.
 */
object AppConfig {
    @JvmStatic
    var siteId: String = ""

    @JvmStatic
    var siteName: String = ""

    @JvmStatic
    var mobileId: String = ""

    private var mInitialization: Initialization? = null

    /** Until the initialization call has answered, it holds the app's own version. */
    @JvmStatic
    var initialization: Initialization
        get() = mInitialization ?: fromPackage(AppGlobals.appContext).also { mInitialization = it }
        set(value) {
            mInitialization = value
        }

    /** The gateway: the initialization's httpUrl, else the PORTAL_HOST_URL setting of the manifest. */
    @JvmStatic
    fun getHostUrl(): String {
        val url = initialization.httpUrl
        if (url.isNotEmpty()) return url
        val context = AppGlobals.appContext ?: return ""
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("PORTAL_HOST_URL") ?: ""
    }

    private fun fromPackage(context: Context?): Initialization {
        if (context == null) return Initialization(0, "")
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return Initialization(PackageInfoCompat.getLongVersionCode(info).toInt(), info.versionName ?: "")
    }
}
