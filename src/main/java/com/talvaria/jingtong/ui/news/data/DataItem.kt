/*
 * Holds one parcelable news item whose fields may all be null except infoType.
 */
package com.talvaria.jingtong.ui.news.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 这是一个数据类（data class），它定义了一个名为 DataItem 的数据类，用于表示带有一系列属性的数据项目。
 */
@Parcelize
data class DataItem(
    val title: String?,
    val dataId: String?,
    val listtype: String?,
    val label1: String?,
    val label2: String?,
    val summary: String?,
    val imgUrlList: List<String>?,
    val openDate: String?,
    var readState: String?,
    val contentUrl: String?
) : Parcelable {
    /**
     * Declared in the body, so parceling, equals, hashCode and copy ignore it; a copy starts empty
     * again.
     */
    var infoType: String = ""
}
