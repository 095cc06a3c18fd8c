/*
 * Sets up the template engine once. It builds the controller from the host implementations in
 * TNHostConfig, the Glide image-loader factory and the template cache manager, initialises
 * TaroNative with it, then registers the global bridge under "tnGlobal" and the video view
 * manager. TNAbConfig reaches the controller only through TNBasicConfig. baseUrl gives the backend
 * root that the template cache fetches from.
 */
package com.talvaria.jingtong.tn.host

import android.app.Application
import android.content.pm.PackageManager
import com.jd.taronative.api.TaroNative
import com.jd.taronative.basic.processors.TNGlobalProcessor
import com.talvaria.jingtong.tn.impl.video.TNVideoViewManager

/**
 * The app's template host: builds TaroNative's controller from the app's implementations and
 * registers the app's processors and custom views. Called once from JtApp.onCreate.
 */
object TNHost {

    const val GLOBAL_MODULE = "tnGlobal"

    @JvmStatic
    fun init(app: Application) {
        // When TaroNative already reports itself initialised, nothing is built or registered a
        // second time.
        if (TaroNative.isInit()) return
        val ab = TNAbConfig(app)
        val cacheManager = TNTemplateCacheManager(app, baseUrl(app))
        val controller = TaroNative.createBuilder()
            .appType("jingtong")
            .application(app)
            .env(TNEnvironment(app))
            .normalEnv(TNNormalEnvironment(app))
            .debug(false)
            .taskExecutor(TNTaskExecutor())
            .imageLoaderFactory(TNImageLoaderFactory(app))
            .tnContainerFactory(TNHostContainerFactory())
            .uiConfig(TNHostUIConfig())
            .basicConfig(TNBasicConfig(ab, TNStorage(app), cacheManager))
            .mtaReporter(TNMtaReporter(app))
            .build()
        TaroNative.init(controller)
        TaroNative.registerBridge(GLOBAL_MODULE, TNGlobalProcessor())
        TaroNative.registerCustomViewManager(TNVideoViewManager())
    }

    /**
     * The backend's base URL from the manifest (API_BASE_URL).
     */
    @JvmStatic
    fun baseUrl(app: Application): String {
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        // A missing meta-data bundle or missing key falls back to the built-in default.
        val url = info.metaData?.getString("API_BASE_URL") ?: "http://127.0.0.1:18080/"
        // A trailing slash is added when absent, so paths such as "api/tn/template/info" can be
        // appended directly: ".../v1" becomes ".../v1/".
        return if (url.endsWith("/")) url else "$url/"
    }
}
