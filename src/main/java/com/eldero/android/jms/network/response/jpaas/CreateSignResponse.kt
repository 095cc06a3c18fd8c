/*
 * Value holder carrying status fields, a total count and an optional nested sign string.
 */
package com.eldero.android.jms.network.response.jpaas

import androidx.annotation.Keep

@Keep
data class CreateSignResponse(
    val success: Boolean,
    val code: Int?,
    val message: String?,
    val data: Data?,
    val total: Int
) {
    /**
     * The sign may be null even when the outer data is present.
     */
    data class Data(
        val sign: String?
    )
}
