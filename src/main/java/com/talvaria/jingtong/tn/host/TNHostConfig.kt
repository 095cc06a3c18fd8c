/*
 * Gives the template runtime the app's side of its host interfaces. This covers switches and
 * key-value storage in two SharedPreferences files, analytics forwarded to EventTracker, exception
 * logging, device and screen facts, Glide image loading, font and placeholder choices, a
 * two-thread background pool and the SDK's default container factory. TNHost builds each of these
 * in its init and hands them to the controller builder.
 */
package com.talvaria.jingtong.tn.host

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import com.jd.taronative.api.TNContainer
import com.jd.taronative.api.TNContainerConfig
import com.jd.taronative.api.TNContainerFactory
import com.jd.taronative.api.TNDefaultContainerFactory
import com.jd.taronative.api.interfaces.AsyncTaskExecutor
import com.jd.taronative.api.interfaces.IBasicConfig
import com.jd.taronative.api.interfaces.IMtaReporter
import com.jd.taronative.api.interfaces.ITNEnvironment
import com.jd.taronative.api.interfaces.ITNImageLoader
import com.jd.taronative.api.interfaces.ITNImageLoaderFactory
import com.jd.taronative.api.interfaces.ITNNormalEnvironment
import com.jd.taronative.api.interfaces.TNUIConfig
import com.jd.taronative.api.interfaces.abconfig.IAbConfig
import com.jd.taronative.api.interfaces.basics.ITNStorage
import com.jd.taronative.api.interfaces.templatefetcher.ITemplateCacheManager
import com.jd.taronative.internal.bean.ExceptionData
import eventtrack.EventTracker
import logging.AppLog
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The app's implementations of the template runtime's host interfaces.
 */

/** Switches of the template runtime, kept in the app's preferences ("tn_ab"), else the default. */
class TNAbConfig(context: Context) : IAbConfig {
    private val prefs = context.getSharedPreferences("tn_ab", Context.MODE_PRIVATE)

    /**
     * Keys are stored as "space.key", so space "ui" with key "card" reads the entry "ui.card". The
     * default comes back only when that entry is absent.
     */
    override fun getAbValue(space: String, key: String, defaultValue: String): String? {
        return prefs.getString("$space.$key", defaultValue)
    }

    fun setAbValue(space: String, key: String, value: String?) {
        // A null value through putString removes the entry, so later reads return the default
        // again.
        prefs.edit().putString("$space.$key", value).apply()
    }
}

/** Template storage in the app's preferences ("tn_storage"). */
class TNStorage(context: Context) : ITNStorage {
    private val prefs = context.getSharedPreferences("tn_storage", Context.MODE_PRIVATE)

    override fun put(key: String, value: String?) {
        // apply() writes to disk in the background, while reads in this process see the new value
        // at once.
        prefs.edit().putString(key, value).apply()
    }

    override fun get(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}

/** Template analytics go to the app's event tracker. */
class TNMtaReporter(private val context: Context) : IMtaReporter {
    override fun click(
        eventId: String, eventParam: String, pageId: String, pageName: String, pageParam: String,
        nextPageName: String, jsonParam: String, params: JSONObject?
    ) {
        // Only the event id is tracked, prefixed by the event kind; the page and JSON parameters
        // are not passed on.
        EventTracker.track(context, "tn_click:$eventId")
    }

    override fun exposure(
        eventId: String, eventParam: String, pageId: String, pageName: String, pageParam: String,
        nextPageName: String, jsonParam: String, params: JSONObject?
    ) {
        EventTracker.track(context, "tn_exposure:$eventId")
    }

    override fun pv(pageName: String, pageParam: String, pageId: String, params: JSONObject?) {
        EventTracker.track(context, "tn_pv:$pageName")
    }
}

/** Basic services: switches, storage, template cache and exception log. */
class TNBasicConfig(
    override val abConfig: IAbConfig,
    override val tnStorage: ITNStorage,
    override val templateCacheManager: ITemplateCacheManager
) : IBasicConfig {
    /**
     * Template exceptions are logged as warnings and not rethrown.
     */
    override val exceptionHandler: IBasicConfig.IExceptionHandler = object : IBasicConfig.IExceptionHandler {
        override fun handle(data: ExceptionData) {
            AppLog.warn("TaroNative", "template exception: $data")
        }
    }
}

/** Device facts for the engine's global environment. */
class TNEnvironment(private val app: Application) : ITNEnvironment {
    /**
     * Build fields are read on every access, and null becomes an empty string.
     */
    override val brand: String get() = Build.BRAND ?: ""
    override val model: String get() = Build.MODEL ?: ""
    override val systemLanguage: String get() = Locale.getDefault().language
    override val appVersion: String
        get() = try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    override val systemVersion: String get() = Build.VERSION.RELEASE ?: ""

    override fun getScreenInfo(key: String, weakReference: WeakReference<Activity>): Double {
        // Uses the activity's metrics while it is still referenced, else the application's.
        val metrics = (weakReference.get()?.resources ?: app.resources).displayMetrics
        // screenRatio is height over width, so 2400 by 1080 gives about 2.22. A zero width gives
        // 0.0 instead of dividing by zero, and unknown keys also give 0.0.
        return when (key) {
            "screenWidth" -> metrics.widthPixels.toDouble()
            "screenHeight" -> metrics.heightPixels.toDouble()
            "density" -> metrics.density.toDouble()
            "screenRatio" -> if (metrics.widthPixels == 0) 0.0 else metrics.heightPixels.toDouble() / metrics.widthPixels
            else -> 0.0
        }
    }

    override fun setTranslateEnable(enable: Boolean, view: View) {
        // Stores the flag on the view as a tag under tn_translate_enable.
        view.setTag(com.talvaria.jingtong.R.id.tn_translate_enable, enable)
    }
}

/** Screen and app facts for the normal environment config. */
class TNNormalEnvironment(private val app: Application) : ITNNormalEnvironment {
    /**
     * This is a getter, so every call reads the current metrics, including after a rotation.
     */
    private val metrics get() = app.resources.displayMetrics
    override fun getPkgType(): String = "android"
    /**
     * Reuses TNEnvironment's lookup, so a failed lookup gives an empty version here too.
     */
    override fun getAppVersionName(): String = TNEnvironment(app).appVersion
    override fun getHostEnv(): String = "jingtong"
    override fun getSkinTheme(): String = ""
    override fun getTheme(): String = "light"
    /**
     * A square screen counts as portrait.
     */
    override fun getOrientation(): String =
        if (metrics.widthPixels > metrics.heightPixels) "landscape" else "portrait"
    override fun getViewMode(): String = "normal"
    override fun getLoginUserAccount(): String = ""
    override fun getScaleFactor(weakReference: WeakReference<Activity>?): Float = 1f
    override fun getScaleFactorForFont(weakReference: WeakReference<Activity>?): Float =
        (weakReference?.get()?.resources ?: app.resources).configuration.fontScale
    override fun getStartBarHeight(): Float = 0f
    override fun getScreenWidth(): Float = metrics.widthPixels.toFloat()
    override fun getScreenHeight(): Float = metrics.heightPixels.toFloat()
    override fun getThemeTitleColorStyle(templateId: String?): String = ""
    override fun getTitleBgUrl(templateId: String?): String = ""
    /**
     * Large means a smallest width of at least 600 dp: a 411 dp phone is not large, an 800 dp
     * tablet is.
     */
    override fun isLargeScreen(weakReference: WeakReference<Activity>?): Boolean =
        (weakReference?.get()?.resources ?: app.resources).configuration.smallestScreenWidthDp >= 600
}

/** Glide for every url. */
class TNImageLoaderFactory(context: Context) : ITNImageLoaderFactory {
    private val loader = TNGlideImageLoader(context)
    /**
     * A null or empty url gets no loader; every other url shares one TNGlideImageLoader and its
     * bitmap map.
     */
    override fun getImageLoader(url: String?): ITNImageLoader? = if (url.isNullOrEmpty()) null else loader
}

/** Fonts and the image placeholder of the template views. */
class TNHostUIConfig : TNUIConfig() {
    /**
     * A missing size becomes 14.
     */
    override fun getFontSize(frameworkId: String?, styleId: String?, fontSize: Int?): Int = fontSize ?: 14
    /**
     * Styles ending in Bold or Heavy use the default bold face, so "Title-Heavy" is bold and
     * "Title-Medium" is regular.
     */
    override fun typeface(fontStyle: String): Typeface =
        if (fontStyle.endsWith("Bold") || fontStyle.endsWith("Heavy")) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    override fun placeholder(): Drawable = ColorDrawable(0xFFF2F2F2.toInt())
}

/** The SDK's background work on a small pool of the app. */
class TNTaskExecutor : AsyncTaskExecutor {
    /**
     * Two daemon threads named TNHostTask, which do not keep the process alive. Further tasks wait
     * in the pool's unbounded queue.
     */
    private val executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "TNHostTask").apply { isDaemon = true } }
    override fun postRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }
}

/** Old-architecture containers come from the SDK's default factory. */
class TNHostContainerFactory : TNContainerFactory {
    private val delegate = TNDefaultContainerFactory()
    /**
     * Each container is created by the SDK's default factory.
     */
    override fun createContainer(config: TNContainerConfig): TNContainer? = delegate.createContainer(config)
}
