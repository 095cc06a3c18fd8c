/*
 * Enumerates error codes from -1 to -17, each reporting that an API was called too frequently,
 * with its value and a Chinese description naming the operation. The companion valueOf(Int) turns
 * a received integer back into its constant so callers can read msg. It yields null for zero, for
 * positive numbers and for anything below -17.
 */
package com.eldero.android.jms.oppo

import kotlin.jvm.JvmStatic

/**
 * Values run contiguously from -1 downward with no gaps, one per operation; msg is only for
 * display and is not used in lookup.
 */
enum class OppoOnErrorCode(val value: Int, val msg: String) {
    ERROR_CODE_REGISTER_API_FREQUENTLY( -1, "注册频繁调用"),
    ERROR_CODE_UNREGISTER_API_FREQUENTLY( -2, "注销频繁调用"),
    ERROR_CODE_PAUSE_API_FREQUENTLY( -3, "停止推送频繁调用"),
    ERROR_CODE_RESUME_PUSH_API_FREQUENTLY( -4, "恢复推送频繁调用"),
    ERROR_CODE_GET_NOTIFICATION_STATUS_API_FREQUENTLY( -5, "获取通知栏状态频繁调用"),
    ERROR_CODE_SET_NOTIFICATION_TYPE_API_FREQUENTLY( -6, "设置通知栏tyye频繁调用"),
    ERROR_CODE_CLEAR_NOTIFICATION_TYPE_API_FREQUENTLY( -7, "清除通知栏type频繁调用"),
    ERROR_CODE_OPEN_NOTIFICATION_SETTINGS_API_FREQUENTLY( -8, "打开通知栏设置界面频繁调用"),
    ERROR_CODE_CLEAR_NOTIFICATIONS_API_FREQUENTLY( -9, "清除通知栏消息频繁调用"),
    ERROR_CODE_GET_PUSH_STATUS_API_FREQUENTLY( -10, "获取push状态频繁调用"),
    ERROR_CODE_SET_PUSH_TIME_API_FREQUENTLY( -11, "设置push时间频繁调用"),
    ERROR_CODE_REQUEST_NOTIFICATION_PERMISSION_API_FREQUENTLY( -12, "请求通知栏权限频繁调用"),
    ERROR_CODE_SEND_INSTANT_ACK_API_FREQUENTLY( -13, "发送ack频繁调用"),
    ERROR_CODE_STATISTIC_FREQUENTLY( -14, "埋点上报频繁调用"),
    ERROR_CODE_ENABLE_APP_NOTIFICATION_FREQUENTLY( -15, "关闭应用通知栏频繁调用"),
    ERROR_CODE_DISABLE_APP_NOTIFICATION_FREQUENTLY( -16, "开启应用通知栏频繁调用"),
    ERROR_CODE_GET_APP_NOTIFICATION_FREQUENTLY( -17, "获取应用通知栏状态频繁");

    companion object {
        @JvmStatic
        fun valueOf(value: Int): OppoOnErrorCode? {
            return when (value) {
                -1 -> ERROR_CODE_REGISTER_API_FREQUENTLY
                -2 -> ERROR_CODE_UNREGISTER_API_FREQUENTLY
                -3 -> ERROR_CODE_PAUSE_API_FREQUENTLY
                -4 -> ERROR_CODE_RESUME_PUSH_API_FREQUENTLY
                -5 -> ERROR_CODE_GET_NOTIFICATION_STATUS_API_FREQUENTLY
                -6 -> ERROR_CODE_SET_NOTIFICATION_TYPE_API_FREQUENTLY
                -7 -> ERROR_CODE_CLEAR_NOTIFICATION_TYPE_API_FREQUENTLY
                -8 -> ERROR_CODE_OPEN_NOTIFICATION_SETTINGS_API_FREQUENTLY
                -9 -> ERROR_CODE_CLEAR_NOTIFICATIONS_API_FREQUENTLY
                -10 -> ERROR_CODE_GET_PUSH_STATUS_API_FREQUENTLY
                -11 -> ERROR_CODE_SET_PUSH_TIME_API_FREQUENTLY
                -12 -> ERROR_CODE_REQUEST_NOTIFICATION_PERMISSION_API_FREQUENTLY
                -13 -> ERROR_CODE_SEND_INSTANT_ACK_API_FREQUENTLY
                -14 -> ERROR_CODE_STATISTIC_FREQUENTLY
                -15 -> ERROR_CODE_ENABLE_APP_NOTIFICATION_FREQUENTLY
                -16 -> ERROR_CODE_DISABLE_APP_NOTIFICATION_FREQUENTLY
                -17 -> ERROR_CODE_GET_APP_NOTIFICATION_FREQUENTLY
                else -> null
            }
        }
    }

}
