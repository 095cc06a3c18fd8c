/*
 * Gives each click behaviour of a push message an integer code from 0 to 2. valueOf(Int) turns a
 * received code back into its constant and returns null for any other code.
 */
package com.eldero.android.jms.push.enumclz

/**
 * 消息点击行为
 */
enum class ClickActionType(val value: Int) {
    //点击后启动应用
    OPEN_APP(0),
    //点击后访问网址
    OPEN_URL(1),
    //点击后打开消息自定义页面
    OPEN_ACTIVITY(2);

    companion object {

        /**
         * 根据值匹配枚举
         */
        @JvmStatic
        fun valueOf(value: Int): ClickActionType? = when (value) {
            0 -> OPEN_APP
            1 -> OPEN_URL
            2 -> OPEN_ACTIVITY
            else -> null
        }
    }
}
