/*
 * Serializable model, kept from shrinking, with a success flag, numeric code, and nullable message
 * and data strings defaulting to empty.
 */
package com.eldero.jmportal.rtn.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GatewayResponse(
    val success: Boolean,
    val code: Int,
    val msg: String? = "",
    val data: String? = "",
) {
    companion object {
        const val SUCCESS_CODE = 200
    }
}
