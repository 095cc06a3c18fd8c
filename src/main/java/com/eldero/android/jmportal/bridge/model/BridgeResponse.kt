package com.eldero.android.jmportal.bridge.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * web调用native的桥接响应
 */
@Keep
@Serializable
data class BridgeResponse(
    val success: Boolean,
    val data: String? = null,
    val errorMessage: String? = null,
    val errorCode: Int? = null
)
