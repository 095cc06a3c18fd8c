/*
 * Ties each notification-bar reminder style to a fixed string code. typeOf reverses the mapping so
 * a code read from incoming data can be turned back into a constant.
 */
package com.eldero.android.jms.push.enumclz

/**
 * 系统通知栏提醒类型
 */
enum class RemindType(val value: String) {
    //A02_01 强提醒
    MANDATORY_COMMON("A02_01"),

    //A02_02 强提醒，带交互按钮
    MANDATORY_WITH_BUTTON("A02_02"),

    //A05_01 显示角标数字
    BUBBLE_WITH_NUMBER("A05_01"),

    //A05_02 显示红色小点
    BUBBLE_RED("A05_02"),

    //A06_01 横幅
    BANNER("A06_01"),

    //A07_01 消息通知提醒
    MESSAGE_NOTICE("A07_01");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "a02_01" or a value with spaces returns null.
         */
        @JvmStatic
        fun typeOf(value: String) = when (value) {
            "A02_01" -> MANDATORY_COMMON
            "A02_02" -> MANDATORY_WITH_BUTTON
            "A05_01" -> BUBBLE_WITH_NUMBER
            "A05_02" -> BUBBLE_RED
            "A06_01" -> BANNER
            "A07_01" -> MESSAGE_NOTICE
            else -> null
        }
    }
}
