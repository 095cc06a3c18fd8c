/*
 * Drives a home-screen app widget. When the first instance is placed, it sets up preferences,
 * logging and the native environment. Each update fills four app slots and requests two news
 * items. The slots come from WidgetApps.selected(): when that is empty, the hot-app list is
 * fetched through SettingRepository and passed to a WidgetRenderCallback that holds this provider
 * and the widget ids; otherwise renderAppItems draws the slots at once. The news query is built
 * here and sent through PortalBundles.callGateway, and its result goes to a ViewUtils holding the
 * same provider and ids. Icon work runs on one shared single-thread executor.
 */
package com.talvaria.jingtong.ui.setting.widget

import common.ViewUtils
import setting.SettingRepository
import setting.SettingViewModel
import widget.ResultCallback
import widget.WidgetRenderCallback
import crypto.DeviceModuleCompanion

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.RemoteViews

import com.talvaria.jingtong.R
import com.talvaria.jingtong.business.AppLaunchHelper
import com.talvaria.jingtong.ui.news.data.DataItem
import com.talvaria.jingtong.ui.news.data.NewsTabResultData
import com.talvaria.jingtong.ui.setting.SettingService
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean
import com.talvaria.jingtong.utils.DisplayUtils
import com.talvaria.jingtong.utils.PreferenceStore
import com.eldero.android.jmportal.PortalBundles

import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import logging.AppLog
import environment.NativeBridge
import appcore.AppHolder

import org.spongycastle.util.encoders.Hex

class JtWidgetProvider : AppWidgetProvider() {
    val tag = "JtWidgetProvider"

    /**
     * The preference store and editor are created only while PreferenceStore.prefs is still null,
     * so an existing store is kept. The environment is set to NativeBridge.PROD only when none is
     * set, so an earlier choice is not overwritten.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        if (PreferenceStore.prefs == null) {
            PreferenceStore.prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            PreferenceStore.editor = PreferenceStore.prefs!!.edit()
            PreferenceStore.editor?.apply()
        }
        AppLog.init()
        if (NativeBridge.getEnvironment(context) == null) {
            NativeBridge.setEnvironment(context, NativeBridge.PROD)
        }
        AppLog.i(tag, "onEnabled")
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        AppLog.i(tag, "onUpdate")
        // With no selected apps, the slots are drawn later by the callback once the hot-app list
        // arrives. Otherwise they are drawn right away. In both cases the news request below is
        // still sent.
        val list = WidgetApps.selected()
        if(list.isEmpty()){
            // A new SettingViewModel is built on each update only to reach its repository. It is
            // not tied to any activity lifecycle.
            SettingViewModel().also {
                viewModel ->
                val callback = WidgetRenderCallback(this, context, appWidgetManager, appWidgetIds)
                val repository = viewModel.repository as SettingRepository
                repository.enqueue((repository.service as SettingService).getHotAppList(), callback, null)
            }
        } else {
            renderAppItems(context, appWidgetManager, appWidgetIds)
        }

        // tabInfo is used only to supply infoType for the query below.
        val tabInfo = NewsTabResultData("cshd","城市活动")
        val queryMap = HashMap<String,Any?>()
        queryMap["deviceId"] = DisplayUtils.deviceId(AppHolder.application.applicationContext)
        queryMap["loginStatus"] = if (AppLaunchHelper.isLoggedIn()) "1" else "0"
        queryMap["source"] = "jtapp"
        // The current time in milliseconds, so each update sends a new sessionId.
        queryMap["sessionId"] = System.currentTimeMillis().toString()
        queryMap["userType"] = 1
        //登录用户
        AppLaunchHelper.getCurrentUserInfo()?.let { currentUser ->
            queryMap["uniqueId"] = currentUser.uniqueId
            queryMap["userId"] = currentUser.userId
            //取卡号后加密
            if (!TextUtils.isEmpty(currentUser.cid)) {
                try {
                    // The key is parsed from AppLaunchHelper.encryptionKey(). An empty key string
                    // leaves key null, and the keyless branch below is taken.
                    val aesKey = AppLaunchHelper.encryptionKey()
                    val key = if (!TextUtils.isEmpty(null)) {
                        DeviceModuleCompanion.parseKey(null)
                    } else if (!TextUtils.isEmpty(aesKey)) {
                        DeviceModuleCompanion.parseKey(aesKey)
                    } else {
                        null
                    }
                    val uniqueId = currentUser.cid
                    // The cid bytes are encrypted in UTF-8 with mode 1 and hex-encoded, two
                    // characters per byte, so 16 encrypted bytes become a 32-character string. A
                    // missing key or a failed encryption yields null. The !! below then throws
                    // into the outer catch, so userNo is left out and the rest of the query is
                    // still sent.
                    val encryptedUid = if (!TextUtils.isEmpty(uniqueId)) {
                        if (key != null && key.isNotEmpty()) {
                            try {
                                val encryptedBytes = DeviceModuleCompanion.encrypt(1, uniqueId!!.toByteArray(
                                    StandardCharsets.UTF_8), key)
                                Hex.toHexString(encryptedBytes)
                            } catch (e: Exception) {
                                AppLog.e("EncryptSm4Util", "Encryption failed", e)
                                null
                            }
                        } else {
                            AppLog.w("EncryptSm4Util", "Invalid key provided for encryption")
                            null
                        }
                    } else uniqueId
                    queryMap["userNo"] = encryptedUid!!
                } catch (e: Exception) {
                    AppLog.e("NetWorkRequest", "Failed to encrypt user card ID", e)
                }
            }
        }
        //分页参数
        queryMap["pageNo"] = 1
        queryMap["pageSize"] = 2
        //信息类型
        queryMap["infoType"] = tabInfo.infoType
        //是否首页模块
        queryMap["isHomePage"] = "0"
        // The request is asynchronous. The response goes to the ViewUtils instance, which receives
        // this provider, the context and the widget ids so it can update the same widgets.
        PortalBundles.callGateway(
            null,
            "",
            "jtxcxserverapp",
            "capitalWindowcomprehensive",
            queryMap,
            ViewUtils(this,context,appWidgetManager,appWidgetIds)
        )
    }

    /**
     * Reads the selection again instead of taking it as a parameter, so the callback path and the
     * direct path both draw the current list. One RemoteViews is built for four slots: index 0
     * falls to the else branch and maps to container 1, and indexes 1 to 3 map to containers 2 to
     * 4.
     */
    fun renderAppItems(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val list = WidgetApps.selected()
        val views = RemoteViews(context.packageName, R.layout.widget_jt)
        for (i in 0..<4) {
            // Only the first four apps are shown. With a list of two, slots 0 and 1 show apps and
            // slots 2 and 3 get the placeholder. Any apps past the fourth are ignored.
            val showText = i < list.size
            val iconId: Int
            when(i) {
                1 -> {
                    iconId = R.id.jt_widget_app_icon_container_2
                }
                2 -> {
                    iconId = R.id.jt_widget_app_icon_container_3
                }
                3 -> {
                    iconId = R.id.jt_widget_app_icon_container_4
                }
                else -> {
                    iconId = R.id.jt_widget_app_icon_container_1
                }
            }
            if (showText) {
                val item = list[i] as AppInfoBean
                // The short name is preferred over the full name. Titles longer than four
                // characters are cut to four and "..." is appended, so a six-character name
                // becomes seven characters. A name of exactly four characters is left as it is.
                var text = if (TextUtils.isEmpty(item.appShortName)) item.appName else item.appShortName
                if (text != null && text.isNotEmpty() && text.length > 4) {
                    text = text.substring(0, 4)
                    text+="..."
                }
                when(i) {
                    1 -> {
                        views.setTextViewText(R.id.jt_widget_app_title_2, text)
                    }
                    2 -> {
                        views.setTextViewText(R.id.jt_widget_app_title_3, text)
                    }
                    3 -> {
                        views.setTextViewText(R.id.jt_widget_app_title_4, text)
                    }
                    else -> {
                        views.setTextViewText(R.id.jt_widget_app_title_1, text)
                    }
                }
                // The slot index and widget ids are passed along so the task can target this
                // slot's views. Tasks are queued on the shared executor and run one at a time.
                val iconTask =
                    ResultCallback(context, item, this, i, appWidgetManager, appWidgetIds)
                executor.execute(iconTask)
                val data = Uri.Builder().scheme("jingtong").authority("app.detail")
                data.appendQueryParameter("jtServiceCode", item.forwardUrl)
                data.appendQueryParameter("state", item.caStatus)
                `data`.appendQueryParameter("source", "jtWidget")
                // Request code i keeps each slot's PendingIntent separate. FLAG_UPDATE_CURRENT
                // lets a re-render replace the slot's intent, and FLAG_IMMUTABLE is required when
                // targeting Android 12 and later.
                views.setOnClickPendingIntent(
                    iconId, PendingIntent.getActivity(
                        context,
                        i,
                        Intent(Intent.ACTION_VIEW, `data`.build()),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                when(i) {
                    1 -> {
                        views.setTextViewText(R.id.jt_widget_app_title_2, "暂无数据")
                    }
                    2 -> {
                        views.setTextViewText(R.id.jt_widget_app_title_3, "暂无数据")
                    }
                    3 -> {
                        views.setTextViewText(R.id.jt_widget_app_title_4, "暂无数据")
                    }
                    else -> {
                        views.setTextViewText(R.id.jt_widget_app_title_1, "暂无数据")
                    }
                }
                when(i) {
                    1 -> {
                        views.setImageViewResource(R.id.jt_widget_app_icon_2, R.mipmap.widget_app_placeholder)
                    }
                    2 -> {
                        views.setImageViewResource(R.id.jt_widget_app_icon_3, R.mipmap.widget_app_placeholder)
                    }
                    3 -> {
                        views.setImageViewResource(R.id.jt_widget_app_icon_4, R.mipmap.widget_app_placeholder)
                    }
                    else -> {
                        views.setImageViewResource(R.id.jt_widget_app_icon_1, R.mipmap.widget_app_placeholder)
                    }
                }
                // Clearing the click intent stops an empty slot from keeping the link of an app
                // that was shown there before.
                views.setOnClickPendingIntent(iconId, null)
            }
            // The header link opens the widget setting page. Request code 4 is past the slot codes
            // 0 to 3, so it never replaces a slot's intent.
            val data =
                Uri.Builder().scheme("jingtong").authority("app.detail")
            data.appendQueryParameter("function", "widgetSetting")
            `data`.appendQueryParameter("source", "jtWidget")
            views.setOnClickPendingIntent(
                R.id.jt_widget_top, PendingIntent.getActivity(
                    context,
                    4,
                    Intent(
                        Intent.ACTION_VIEW, `data`.build()
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            // The views are pushed after each slot, so one render makes four partial updates. A
            // partial update merges with the widget's current layout instead of replacing it.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views)
        }
    }
    companion object {
        /**
         * A single thread means icon tasks from every render run in the order they were submitted.
         * Because it lives in the companion object, all provider instances share it.
         */
        @JvmField
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun buildDetailPendingIntent(item: DataItem, i: Int, context: Context): PendingIntent {
            val `data` = Uri.Builder().scheme("jingtong").authority("app.detail")
            `data`.appendQueryParameter("dataId", item.dataId)
            `data`.appendQueryParameter("source", "jtWidget")
            `data`.appendQueryParameter("detailUrl", item.contentUrl)
            return PendingIntent.getActivity(
                context,
                i,
                Intent(Intent.ACTION_VIEW, `data`.build()),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
