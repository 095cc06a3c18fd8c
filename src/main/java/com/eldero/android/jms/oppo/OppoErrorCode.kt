/*
 * Maps integer result codes to enum constants, each carrying its numeric value and a Chinese
 * description. Negative values mark local or initial states, zero is success, and positive values
 * report request-level errors. A caller holding an integer code calls the companion valueOf(Int)
 * to get the matching constant and read its msg, and gets null for any integer not listed.
 */
package com.eldero.android.jms.oppo

import kotlin.jvm.JvmStatic

/**
 * value is the integer that valueOf(Int) matches on, while msg is display text and plays no part
 * in lookup.
 */
enum class OppoErrorCode(val value: Int, val msg: String) {
    ERROR_REGISTERID_CHECK_ERROR(-5, "监测registerId有误"),
    ERROR_APPPACKAGE_EMPTY(-4, "应用包名为空"),
    ERROR_DEVICEID_NULL(-3, "设备id为空"),
    ERROR(-2, "初始值"),
    SERVICE_CURRENTLY_UNAVAILABLE(-1, "服务不可用，请开发者稍候再试"),
    SUCCESS(0, "成功，只表明接口调用成功"),
    INSUFFICIENT_ISV_PERMISSIONS(11, "无此API调用权限，开发者权限不足"),
    HTTP_ACTION_NOT_ALLOWED(12, "HTTP 方法不正确"),
    APP_CALL_LIMITED(13, "应用调用次数超限，包含调用频率超限"),
    INVALID_APP_KEY(14, "无效的AppKey参数"),
    MISSING_APP_KEY(15, "缺少AppKey参数"),
    INVALID_SIGNATURE_SIGN(16, "校验不通过，无效签名"),
    MISSING_SIGNATURE(17, "缺少签名参数"),
    MISSING_TIMESTAMP(18, "缺少时间戳参数"),
    INVALID_TIMESTAMP(19, "非法的时间戳参数"),
    INVALID_METHOD(20, "不存在的方法名"),
    MISSING_METHOD(21, "缺少方法名参数"),
    MISSING_VERSION(22, "缺少版本参数"),
    INVALID_VERSION(23, "非法的版本参数，用户传入的版本号格式错误，必需为数字格式"),
    UNSUPPORTED_VERSION(24, "不支持的版本号，用户传入的版本号没有被提供"),
    INVALID_ENCODING(25, "编码错误，一般是用户做http请求的时候没有用UTF-8编码请求造成"),
    IP_BLACK_LIST(26, "IP黑名单"),
    MISSING_REQUIRED_ARGUMENTS(40, "缺少必选参数 ，API文档中设置为必选的参数是必传的，请仔细核对文档"),
    INVALID_ARGUMENTS(41, "参数错误，一般是用户传入参数非法引起的，请仔细检查入参格式、范围是否一一对应"),
    ERROR_MCS_NOT_PREPARED(42, "参数错误，一般是用户传入参数非法引起的，请仔细检查入参格式、范围是否一一对应");

    companion object {
        @JvmStatic
        fun valueOf(value: Int): OppoErrorCode? {
            return when (value) {
                -2 -> ERROR
                -1 -> SERVICE_CURRENTLY_UNAVAILABLE
                0 -> SUCCESS
                11 -> INSUFFICIENT_ISV_PERMISSIONS
                12 -> HTTP_ACTION_NOT_ALLOWED
                13 -> APP_CALL_LIMITED
                14 -> INVALID_APP_KEY
                15 -> MISSING_APP_KEY
                16 -> INVALID_SIGNATURE_SIGN
                17 -> MISSING_SIGNATURE
                18 -> MISSING_TIMESTAMP
                19 -> INVALID_TIMESTAMP
                20 -> INVALID_METHOD
                21 -> MISSING_METHOD
                22 -> MISSING_VERSION
                23 -> INVALID_VERSION
                24 -> UNSUPPORTED_VERSION
                25 -> INVALID_ENCODING
                26 -> IP_BLACK_LIST
                40 -> MISSING_REQUIRED_ARGUMENTS
                41 -> INVALID_ARGUMENTS
                42 -> ERROR_MCS_NOT_PREPARED
                -3 -> ERROR_DEVICEID_NULL
                -4 -> ERROR_APPPACKAGE_EMPTY
                -5 -> ERROR_REGISTERID_CHECK_ERROR
                else -> null
            }
        }
    }
}
