/*
 * Value holder with a success flag plus a nullable code, message and string payload.
 */
package com.eldero.android.jms.network.response.jpaas

import androidx.annotation.Keep

@Keep
data class GatewayResponse(
    val success: Boolean,
    val code: Int?,
    val msg: String?,
    val data: String?
) {
    companion object {
        /**
         * A null code never equals this constant.
         */
        const val SUCCESS_CODE = 200
    }
}
