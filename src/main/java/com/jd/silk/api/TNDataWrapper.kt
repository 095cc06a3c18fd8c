/*
 * Holds one payload in two forms, a JSON object and its string, together with an optional
 * width/height pair and a per-instance set of exposure ids. Each instance takes its id from a
 * counter shared by the whole process. The string follows the JSON only when
 * updateData(JSONObject) or updateStr() runs, while updateData(String) changes the string alone.
 */
package com.jd.silk.api

import android.util.Pair
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

/**
 * @description 数据包装类
 */
class TNDataWrapper {
    companion object {

        /**
         * Shared by every instance, so the first wrapper created gets id "1", the next "2", and so
         * on.
         */
        val atomicInt = AtomicInteger(0)
    }

    // 原始数据
    val origin: JSONObject?
        get() = this.originData
    private var originData: JSONObject? = null

    // 字符串数据
    var stringData: String = ""
        private set
    /**
     * 数据需求size
     */
    var size: Pair<Int, Int>? = null
        private set

    private val uniqueExpoIds = HashSet<String>()

    @get:JvmName("getID")
    val id: String = atomicInt.incrementAndGet().toString()

    /**
     * Returns true only the first time an id is added and false for duplicates; locking on the set
     * keeps concurrent callers consistent.
     */
    fun setUniqueExposeId(uniqueId: String): Boolean {
        synchronized(uniqueExpoIds) {
            return uniqueExpoIds.add(uniqueId)
        }
    }

    fun updateData(data: JSONObject) {
        originData = data
        stringData = data.toString()
    }

    fun updateSize(width: Int, height: Int) {
        size = Pair(width, height)
    }

    fun updateStr() {
        originData?.let {
            stringData = it.toString()
        }
    }

    // 更新string
    fun updateData(dataStr: String) {
        stringData = dataStr
    }

    fun updateData(data: JSONObject, dataStr: String) {
        originData = data
        stringData = dataStr
    }

}
