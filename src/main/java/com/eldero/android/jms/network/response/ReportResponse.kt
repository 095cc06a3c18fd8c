/*
 * Immutable value holder pairing a success flag with a numeric code and message.
 */
package com.eldero.android.jms.network.response

import androidx.annotation.Keep

@Keep
data class ReportResponse(
    val success: Boolean,
    val code: Int,
    val message: String
)
