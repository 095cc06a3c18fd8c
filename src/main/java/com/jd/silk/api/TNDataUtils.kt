/*
 * Factory helpers that create a new TNDataWrapper, with its own newly assigned id, and fill it
 * through the matching updateData overload.
 */
package com.jd.silk.api

import org.json.JSONObject

class TNDataUtils {

    companion object {

        fun generateDataWrapper(data: JSONObject): TNDataWrapper {
            val wrapper = TNDataWrapper()
            wrapper.updateData(data)
            return wrapper
        }

        //Set字符串模式
        fun generateDataWrapper(dataStr: String): TNDataWrapper {
            val wrapper = TNDataWrapper()
            wrapper.updateData(dataStr)
            return wrapper
        }

        // 复用StringData
        fun generateDataWrapper(data: JSONObject, dataStr: String): TNDataWrapper {
            val wrapper = TNDataWrapper()
            wrapper.updateData(data, dataStr)
            return wrapper
        }
    }
}
