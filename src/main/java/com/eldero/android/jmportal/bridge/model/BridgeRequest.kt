package com.eldero.android.jmportal.bridge.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * web调用native的桥接参数
 */
@Keep
@Serializable
data class BridgeRequest(
    val classify: String,
    val method: String,
    val params: String? = null
)
