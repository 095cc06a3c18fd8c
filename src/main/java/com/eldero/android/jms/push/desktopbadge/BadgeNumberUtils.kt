/*
 * Keeps the application and the current badge count. init registers AppLifecycleObserver so that
 * the stored count is written again when the process stops. setBadgeNumber stores the count and
 * hands it to the setter chosen from Build.MANUFACTURER; when no manufacturer matches, no badge is
 * set. Before init, className and packageName return empty strings.
 */
package com.eldero.android.jms.push.desktopbadge

import android.app.Application
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * @desc ：角标工具类
 */
object BadgeNumberUtils {

   var mApplication : Application? = null
   var msgNumber = 0

   fun init(application:Application){
       mApplication = application
       ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
   }

    fun className() : String {
        val launchIntent = mApplication?.let {
            it.packageManager.getLaunchIntentForPackage(it.packageName)
        }
        return launchIntent?.component?.className ?: ""
    }

    fun packageName() : String {
        return mApplication?.packageName ?: ""
    }

    fun setBadgeNumber(msgNumber:Int){
        this.msgNumber = msgNumber
        // Negative counts are clamped, so -3 is stored and sent as 0.
        if (msgNumber <=0){
            this.msgNumber = 0
        }
        val manufacturer = Build.MANUFACTURER
        BadgeSetterFactory.createSetter(manufacturer)?.setBadge(this.msgNumber)
    }
}
