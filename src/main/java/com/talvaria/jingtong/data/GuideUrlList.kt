package com.talvaria.jingtong.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * GuideUrlList 用户引导url列表
 *
 * @param urlList url列表
 * @param ts  时间戳
 */
@Parcelize
data class GuideUrlList (
    val urlList: List<String>?,
    val ts: String? = "0"
): Parcelable
