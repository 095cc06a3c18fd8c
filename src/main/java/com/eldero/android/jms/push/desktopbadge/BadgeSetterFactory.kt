/*
 * Picks a BadgeSetter implementation from a manufacturer string. The string is compared after
 * lowercase(), so an upper-case value matches its lower-case key. Six strings are recognized, and
 * any other returns null, which setBadgeNumber treats as nothing to set. A new setter instance is
 * created on each call.
 */
package com.eldero.android.jms.push.desktopbadge

import com.eldero.android.jms.push.desktopbadge.setter.HonorBadgeSetter
import com.eldero.android.jms.push.desktopbadge.setter.HuaiweiBadgeSetter
import com.eldero.android.jms.push.desktopbadge.setter.MeizuBadgeSetter
import com.eldero.android.jms.push.desktopbadge.setter.OppoBadgeSetter
import com.eldero.android.jms.push.desktopbadge.setter.VivoBadgeSetter
import com.eldero.android.jms.push.desktopbadge.setter.XiaomiBadgeSetter

object BadgeSetterFactory{

    /**
     * 根据制造商判断
     */
    fun createSetter(manufacturer: String): BadgeSetter? =
            when (manufacturer.lowercase()) {
                "huawei"-> HuaiweiBadgeSetter()
                "xiaomi" -> XiaomiBadgeSetter()
                "oppo" -> OppoBadgeSetter()
                "vivo" -> VivoBadgeSetter()
                "honor" -> HonorBadgeSetter()
                "meizu" -> MeizuBadgeSetter()
                else -> null
            }
}
