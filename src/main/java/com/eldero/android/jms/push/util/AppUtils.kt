/*
 * Reads package metadata through the PackageManager of PushConfig.application, so that application
 * must be set before any call. The name and version helpers default to the host app's own package.
 * Each helper returns "" or false instead of throwing when the package is not found.
 */
package com.eldero.android.jms.push.util

import android.content.pm.PackageManager
import com.eldero.android.jms.push.PushConfig

/**
 * 获取应用程序名称
 */
fun getAppName(packageName: String = PushConfig.application.packageName): String {
    try {
        val packageManager = PushConfig.application.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Both lookups are null-safe, so a missing label gives "" just like an unknown package.
        val labelRes = packageInfo?.applicationInfo?.loadLabel(packageManager)
        return labelRes?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        return ""
    }
}

/**
 * 获取应用程序版本名称信息
 */
fun getAppVersionName(packageName: String = PushConfig.application.packageName): String {
    try {
        val packageInfo = PushConfig.application.packageManager.getPackageInfo(packageName, 0)
        return packageInfo?.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        return ""
    }
}

/**
 * 应用是否已经安装
 */
fun String.isAppInstalled(): Boolean {
    try {
        // Returns the enabled flag, so an app that is installed but disabled counts as not
        // installed here.
        return PushConfig.application.packageManager.getApplicationInfo(this, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        return false
    }
}
