package com.talvaria.jingtong.ui.news.data

/**
 * 这是一个数据类（data class），它定义了一个泛型数据类 DHData<T>，
 * 其中 T 是一个可以在创建实例时指定的类型参数。这个数据类用于表示带有一系列属性的数据结构。
 */
data class DHData<T>(
    val roles: String?,
    val permissions: String?,
    val success: Boolean?,
    val message: String?,
    val code: String?,
    val data: DataWrapper<T>?,
    val traceId: String?,
    val messageType: Int?
)
