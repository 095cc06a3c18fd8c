package com.eldero.android.platform.serializer.serialize.annotation

import kotlin.annotation.AnnotationTarget

/**
 * 指定存储器配置
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeConfig(
    val mmapID: String,
    val cryptKey: String = "",
    val mode: Int = 1
)
