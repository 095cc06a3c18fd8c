/*
 * Serializable response holding a success flag, a code and optional string data, each field
 * defaulted.
 */
package com.eldero.android.jmportal.request.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RequestJagsResponse(val success: Boolean = false, val code: Int = 0, val data: String? = null)
