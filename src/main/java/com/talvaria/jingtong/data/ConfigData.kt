/*
 * An immutable configuration record in which every field is nullable, so callers must handle any
 * value being absent, including the whitelist and blacklist URL lists.
 */
package com.talvaria.jingtong.data

/**
 * As a data class, equality, hashing and copy() cover all of these fields.
 */
data class ConfigData(
    //活体类型
    val livenessType: String?,
    val grayValue: String?,
    val url: String?,
    // 活体识别检测的版本号
    val vitalityVersion: String?,
    //白名单
    val whiteListUrl: List<String>?,
    //黑名单
    val blackListUrl: List<String>?,
    val open: String?,

    val sysCode: String?,
    val authCode: String?,
    val share: String?,
    val scanHistoryService: String?,
    val standardPreviewUrl: String?,
    val vitalityPreviewUrl: String?,
    val msgLevel: String?,
    val canShowList: List<String>?,
    val image: String?,
    val fullImage: String?,
    val imageNew: String?,
    val fullImageNew: String?
)
