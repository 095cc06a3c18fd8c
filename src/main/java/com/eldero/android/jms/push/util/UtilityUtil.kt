/*
 * Reports whether the caller runs in the app's main process. It finds the running-process entry
 * with its own pid and compares that entry's name with the application's process name; it returns
 * false if the process list is null.
 */
package com.eldero.android.jms.push.util

import android.app.ActivityManager
import android.content.Context

fun isMainProcess(context: Context): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningProcessInfos = manager.runningAppProcesses ?: return false
    val mainProcess = context.applicationInfo.processName
    val pid = android.os.Process.myPid()
    for (processInfo in runningProcessInfos) {
        if (processInfo == null) {
            continue
        }
        if (processInfo.pid == pid &&
            mainProcess == processInfo.processName
        ) {
            return true
        }
    }
    return false
}
