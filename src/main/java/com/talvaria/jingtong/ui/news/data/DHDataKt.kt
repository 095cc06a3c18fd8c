@file:JvmName("DHDataKt")

package com.talvaria.jingtong.ui.news.data

import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * 这是一个顶级函数（top-level function），
 * 它定义了一个泛型函数 parseDHResponse，用于将 JSON 字符串转换为 DHData<T> 对象。
 * 解析失败时返回由空 JSON 对象解析得到的结果。
 */
fun <T> parseDHResponse(json: String, clazz: Type): DHData<T> {
    return try {
        Gson().fromJson(json, clazz)
    } catch (e: Exception) {
        // On any parse failure every field comes back null, so this never throws for bad JSON.
        Gson().fromJson("{}", clazz)
    }
}
