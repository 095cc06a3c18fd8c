/*
 * Gives each phone vendor an integer code from 0 to 6, with OTHERS as 0. valueOf(Int) maps a code
 * back to its constant and yields null outside that range.
 */
package com.eldero.android.jms.push.enumclz

/**
 * 厂商枚举类
 */
enum class PushDevice(val value: Int) {
    OTHERS(0),
    HUAWEI(1),
    XIAOMI(2),
    MEIZU(3),
    OPPO(4),
    VIVO(5),
    HONOR(6);

    companion object {

        /**
         * 根据值匹配枚举
         */
        @JvmStatic
        fun valueOf(value: Int): PushDevice? = when (value) {
            0 -> OTHERS
            1 -> HUAWEI
            2 -> XIAOMI
            3 -> MEIZU
            4 -> OPPO
            5 -> VIVO
            6 -> HONOR
            else -> null
        }

    }
}
