/*
 * Lists the environment values a host supplies: package, version, theme and mode strings, screen
 * metrics, scale factors and large-screen detection. Optional queries have default bodies that
 * return an empty string or 0, so a host can leave them out.
 */
package com.jd.taronative.api.interfaces

import android.app.Activity

import java.lang.ref.WeakReference

interface ITNNormalEnvironment {
    fun getPkgType():String
    fun getAppVersionName():String
    fun getHostEnv():String
    fun getSkinTheme():String
    fun getTheme():String
    fun getOrientation():String
    fun getViewMode():String
    fun getLoginUserAccount(): String
    fun getScaleFactor(weakReference: WeakReference<Activity>?): Float
    /**
     * 字体缩放比例
     */
    fun getScaleFactorForFont(weakReference: WeakReference<Activity>?): Float
    fun getStartBarHeight(): Float
    fun getScreenWidth(): Float
    fun getScreenHeight(): Float
    fun getThemeTitleColorStyle(templateId: String?): String
    fun getTitleBgUrl(templateId: String?): String

    fun getPopLayerName(): String{
        return ""
    }
    fun getFontMode(): String{
        return ""
    }
    fun isLargeScreen(weakReference: WeakReference<Activity>?): Boolean

    // 1-表示为折叠屏设备
    fun isFoldScreen(): Int {
        return 0
    }

    /**
     * 判断是否支持双并屏
     */
    fun isParallelVision(): Int {
        return 0
    }

    /**
     * 分屏尺寸，默认不分屏
     */
    fun getWindowSize(): Int {
        return 0
    }

    /**
     * 分屏位置，默认不分屏
     */
    fun getWindowLocation(): Int {
        return 0
    }
}
