package com.eldero.android.jmportal

import android.app.Application
import com.eldero.jmportal.rtn.device.TBMDeviceModule
import com.eldero.jmportal.rtn.location.TBMLocationModule
import com.eldero.jmportal.rtn.notification.TBMNotificationModule
import com.eldero.jmportal.rtn.qrscan.TBMQRScanModule
import com.eldero.jmportal.rtn.request.TBMRequestModule
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File

/**
 * The React Native host of one bundle directory. An installed bundle lives where PortalBundles puts it,
 * files/bundles/<directoryName>/index.android.bundle; without a directory, or before one is downloaded,
 * the bundle built into the assets is used. Every host carries the portal's native modules.
 */
class CommonReactNativeHost(
    private val app: Application,
    val directoryName: String?
) : ReactNativeHost(app) {

    override fun getUseDeveloperSupport() = false

    override fun getJSMainModuleName() = "index"

    override fun getJSBundleFile(): String? {
        if (directoryName.isNullOrEmpty()) return null
        val bundle = File(PortalBundles.installedBundle(directoryName).second, BUNDLE_NAME)
        return if (bundle.isFile) bundle.absolutePath else null
    }

    override fun getBundleAssetName() = BUNDLE_NAME

    override fun getPackages(): List<ReactPackage> = listOf(PortalPackage())

    /** The native modules the portal's pages call. */
    class PortalPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
            TBMDeviceModule(reactContext),
            TBMLocationModule(reactContext),
            TBMNotificationModule(reactContext),
            TBMQRScanModule(reactContext),
            TBMRequestModule(reactContext)
        )
    }

    companion object {
        const val BUNDLE_NAME = "index.android.bundle"
        private val hosts = HashMap<String, CommonReactNativeHost>()

        /** One host per bundle directory of the application, kept for the life of the process. */
        @JvmStatic
        fun of(application: Application, directoryName: String?): CommonReactNativeHost = synchronized(hosts) {
            val key = directoryName ?: ""
            hosts[key]?.takeIf { it.app === application }
                ?: CommonReactNativeHost(application, directoryName).also { hosts[key] = it }
        }
    }
}
