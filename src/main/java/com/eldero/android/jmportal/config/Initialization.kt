package com.eldero.android.jmportal.config

import androidx.annotation.Keep

/**
 * 初始化接口数据
 */
@Keep
data class Initialization(
    val versionCode: Int,
    val versionName: String,
    val httpUrl: String = "",
    val mobileId: String = "",
    val siteId: String = "",
    val siteName: String = ""
)
