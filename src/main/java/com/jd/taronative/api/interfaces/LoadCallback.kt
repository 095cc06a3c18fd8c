/*
 * Reports a load result: onSuccess carries no data, and onFail carries an ErrorInfo with a numeric
 * code and an optional message.
 */
package com.jd.taronative.api.interfaces

interface LoadCallback {
    class ErrorInfo private constructor() {
        companion object {
            /**
             * This is the only way to build an ErrorInfo, because the constructor is private. msg
             * defaults to null.
             */
            fun create(code: Int, msg: String? = null): ErrorInfo {
                val errorInfo = ErrorInfo()
                errorInfo.code = code
                errorInfo.msg = msg
                return errorInfo
            }
        }

        var code: Int = 0
        var msg: String? = null
    }


    fun onFail(info: ErrorInfo)
    fun onSuccess()
}
