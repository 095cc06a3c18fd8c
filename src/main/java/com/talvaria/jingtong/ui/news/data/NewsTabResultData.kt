/*
 * Holds one news tab's type, name and optional attributes as a Parcelable, and reads single values
 * out of its recommendBurialPoints JSON text.
 */
package com.talvaria.jingtong.ui.news.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class NewsTabResultData(
    val infoType: String,
    val infoName: String,
    val contentCatalog: String? = null,
    val itemAccess: String? = null,
    val infoCategory: String? = null,
    val recommendBurialPoints: String? = null
) : Parcelable {
    /**
     * 从 recommendBurialPoints JSON 字符串中按策略名和字段名取出 String 值
     * @param strategyName 策略名
     * @param fieldName   字段名
     */
    fun getRecommendBurialPointValue(strategyName: String?, fieldName: String): String {
        try {
            // A null recommendBurialPoints parses as an empty object, and a missing strategy or
            // field yields an empty string; e.g. {"s":{"f":"x"}} with ("s","f") returns "x".
            val root = JSONObject(recommendBurialPoints ?: "{}")
            val maskObj = root.optJSONObject(strategyName)
            return maskObj?.optString(fieldName) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
