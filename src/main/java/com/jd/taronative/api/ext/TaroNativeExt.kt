/*
 * Adds Kotlin extension getters on TaroNative for the AB config, the application context and the
 * MTA reporter, all read from its controller. Each getter returns null when the controller or an
 * intermediate value is null. JvmName exposes these getters to Java as static methods on
 * TaroNativeExt.
 */
@file:JvmName("TaroNativeExt")

package com.jd.taronative.api.ext

import android.app.Application

import com.jd.taronative.api.TaroNative
import com.jd.taronative.api.interfaces.IMtaReporter
import com.jd.taronative.api.interfaces.abconfig.IAbConfig

/**
 * TaroNative Kotlin扩展方法
 */

/**
 * 获取ABConfig
 */
fun TaroNative.getAbConfig(): IAbConfig? {
    return controller?.basicConfig?.abConfig
}

/**
 * 获取Context
 */
fun TaroNative.getContext(): Application? {
    return controller?.context
}

/**
 * 获取MtaReporter
 */
fun TaroNative.getMtaReporter(): IMtaReporter? {
    return controller?.mtaReporter
}
