/*
 * Maintenance notice for a tab; SerializedName pins each JSON key, so renaming a property keeps
 * its key, and every property has a default.
 */
package com.talvaria.jingtong.data

import com.google.gson.annotations.SerializedName

data class ChannelMaintenanceInfo(
        @SerializedName("tab")
        val tab:Int = 0,
        @SerializedName("type")
        val type: Int = 0,//1 是耳机 2 是电脑
        @SerializedName("title")
        val title: String = "",//维护中标题
        @SerializedName("content")
        val content: String = "",//维护中文案
        @SerializedName("bgimg")
        val bgimg: String = "",
)
