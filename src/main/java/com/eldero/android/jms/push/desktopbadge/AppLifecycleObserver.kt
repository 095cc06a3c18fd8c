/*
 * Whenever the app process stops, reapplies the stored BadgeNumberUtils.msgNumber to the launcher
 * badge; BadgeNumberUtils.init registers it with ProcessLifecycleOwner.
 */
package com.eldero.android.jms.push.desktopbadge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * @desc ：停止时设置桌面角标
 */
class AppLifecycleObserver : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        //设置桌面消息数
        BadgeNumberUtils.setBadgeNumber(BadgeNumberUtils.msgNumber)
    }
}
