/*
 * Maps the integer result codes returned by vivo push operations to enum entries, each carrying
 * its code and a readable message prefixed with "vivo register" or "vivo fail". The companion
 * lookup turns a raw code into its entry so callers can log or branch on it, and yields null for
 * codes it does not know.
 */
package com.eldero.android.jms.vivo

/**
 * value is the raw code as reported by the push SDK and msg the text to log; ERROR_1 marks a
 * repeated but successful operation, and every other entry marks a failure.
 */
enum class VivoErrorCode(val value: Int, val msg: String) {

    /**
     * 操作成功 重复操作
     */
    ERROR_1(1, "vivo register 操作成功，重复操作"),

    /**
     * 系统不支持
     */
    ERROR_101(101, "vivo fail 系统不支持"),

    /**
     * PUSH 初始化异常，请重现初始化 PUSH
     */
    ERROR_102(102, "vivo fail PUSH 初始化异常，请重现初始化 PUSH"),

    /**
     * 一天内调用次数超标
     */
    ERROR_1001(1001, "vivo fail 一天内调用次数超标"),

    /**
     * 操作频率过快
     */
    ERROR_1002(1002, "vivo fail 操作频率过快"),

    /**
     * 操作超时
     */
    ERROR_1003(1003, "vivo fail 操作超时"),

    /**
     * 应用处于黑名单
     */
    ERROR_1004(1004, "vivo fail 应用处于黑名单"),

    /**
     * 当前 push 服务不可用
     */
    ERROR_1005(1005, "vivo fail 当前 push 服务不可用"),

    /**
     * topic错误，例如传入appid/
     */
    ERROR_10001(10001, "vivo fail topic错误，例如传入appid/"),

    /**
     * topic错误，例如appid/null
     */
    ERROR_10002(10002, "vivo fail topic错误，例如appid/null"),

    /**
     * app包名与配置不匹配，例如传入com.yyy
     */
    ERROR_10003(10003, "vivo fail app包名与配置不匹配，例如传入com.yyy"),

    /**
     * appkey不匹配，例如传入appkey:bcd不存在
     */
    ERROR_10004(10004, "vivo fail appkey不匹配，例如传入appkey:bcd不存在"),

    /**
     * appid传入错误，例如未申请此appid，传入111
     */
    ERROR_10005(10005, "vivo fail appid传入错误，例如未申请此appid，传入111"),

    /**
     * 未知异常
     */
    ERROR_10000(10000, "vivo fail 未知异常"),

    /**
     * 设置/删除主题失败：请打开 push 开关
     */
    ERROR_20001(20001, "vivo fail 设置/删除主题失败：请打开 push 开关"),

    /**
     * 设置/删除主题失败：订阅主题为空
     */
    ERROR_20002(20002, "vivo fail 设置/删除主题失败：订阅主题为空"),

    /**
     * 设置/删除主题失败：别名设置超长，字符长度超过 70
     */
    ERROR_20003(20003, "vivo fail 设置/删除主题失败：别名设置超长，字符长度超过 70"),

    /**
     * 设置主题失败：订阅次数太频繁或已订阅数过多；删除主题失败：取消主题次数太频繁
     */
    ERROR_20004(20004, "vivo fail 设置主题失败：订阅次数太频繁或已订阅数过多；删除主题失败：取消主题次数太频繁"),

    /**
     * 设置/删除别名失败：请打开 push 开关
     */
    ERROR_30001(30001, "vivo fail 设置/删除别名失败：请打开 push 开关"),

    /**
     * 设置/删除别名失败：订阅别名为空
     */
    ERROR_30002(30002, "vivo fail 设置/删除别名失败：订阅别名为空"),

    /**
     * 设置/删除别名失败：别名设置超长，字符长度超过 70
     */
    ERROR_30003(30003, "vivo fail 设置/删除别名失败：别名设置超长，字符长度超过 70");

    /**
     * Holds the numeric lookup; its valueOf(Int) is an overload beside the generated
     * valueOf(String), which throws on an unknown name instead of returning null.
     */
    companion object {
        /**
         * Exposes the lookup as a static method so Java callers can write
         * VivoErrorCode.valueOf(code) without going through Companion.
         */
        @JvmStatic
        fun valueOf(errorCode: Int): VivoErrorCode? {
            // Each branch repeats an entry's value by hand, so a new entry needs a matching branch
            // here; for example 1003 returns ERROR_1003, while 0 or 404 falls through to null.
            return when (errorCode) {
                1 -> VivoErrorCode.ERROR_1
                101 -> VivoErrorCode.ERROR_101
                102 -> VivoErrorCode.ERROR_102
                1001 -> VivoErrorCode.ERROR_1001
                1002 -> VivoErrorCode.ERROR_1002
                1003 -> VivoErrorCode.ERROR_1003
                1004 -> VivoErrorCode.ERROR_1004
                1005 -> VivoErrorCode.ERROR_1005
                10001 -> VivoErrorCode.ERROR_10001
                10002 -> VivoErrorCode.ERROR_10002
                10003 -> VivoErrorCode.ERROR_10003
                10004 -> VivoErrorCode.ERROR_10004
                10005 -> VivoErrorCode.ERROR_10005
                10000 -> VivoErrorCode.ERROR_10000
                20001 -> VivoErrorCode.ERROR_20001
                20002 -> VivoErrorCode.ERROR_20002
                20003 -> VivoErrorCode.ERROR_20003
                20004 -> VivoErrorCode.ERROR_20004
                30001 -> VivoErrorCode.ERROR_30001
                30002 -> VivoErrorCode.ERROR_30002
                30003 -> VivoErrorCode.ERROR_30003
                else -> null
            }
        }
    }
}
