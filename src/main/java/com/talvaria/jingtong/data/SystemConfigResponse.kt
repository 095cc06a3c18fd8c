/*
 * Holds a raw configuration string and its version, and parses that string into either a string
 * list or a ConfigData object, depending on the ContentType passed to parseContent. Parsing only
 * fills contentList or configData, so callers must call parseContent before reading either of
 * them. Serialization through toJson or toJsonWithExcludes drops both parsed fields, so the JSON
 * carries content and version.
 */
package com.talvaria.jingtong.data

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import config.ContentType

/**
 * 系统配置信息
 */
class SystemConfigResponse {
    var content: String? = null
    var version: String? = null

    // 解析后的内容
    var contentList: List<String> = emptyList()

    var configData: ConfigData? = null

    constructor()

    constructor(content: String?, version: String?) {
        this.content = content
        this.version = version
    }

    /**
     * 根据指定的内容类型解析内容
     * @param type 内容类型
     */
    fun parseContent(type: ContentType) {

        when(type) {
            ContentType.LIST -> {
                // Null or blank content gives an empty list, and malformed JSON also falls back to
                // an empty list without logging. A failed parse therefore looks the same as an
                // empty payload. For example, content ["a","b"] gives a two-element list.
                contentList = if (!content.isNullOrBlank()) {
                    try {
                        Gson().fromJson(
                            content,
                            object : TypeToken<List<String?>?>() {}.type
                        )
                    } catch (e: Exception) {
                        emptyList<String>()
                    }
                } else {
                    emptyList<String>()
                }

            }
            ContentType.OBJECT -> {
                // Unlike the list branch, a parse failure prints its stack trace, then leaves
                // configData null, just as blank content does.
                configData = if (!content.isNullOrBlank()) {
                    try {
                        Gson().fromJson(
                            content, ConfigData::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
            }
        }
    }

    companion object {
        /**
         * Delegates to toJsonWithExcludes on the given instance.
         */
        fun toJson(response : SystemConfigResponse): String {
            return response.toJsonWithExcludes()
        }
    }

    /**
     * 将当前对象转换为JSON字符串，排除contentList和configData字段
     * @return JSON字符串
     */
    fun toJsonWithExcludes(): String {
        // A new Gson is built on every call. Fields are skipped by their exact names, so renaming
        // either property would let it be serialized again.
        return GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.name == "contentList" || f.name == "configData"
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }
        }).create().toJson(this)
    }
}
