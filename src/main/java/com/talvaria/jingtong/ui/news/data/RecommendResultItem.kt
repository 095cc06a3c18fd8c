/*
 * Pairs a recommendation group's name and type with its nullable DataItem list.
 */
package com.talvaria.jingtong.ui.news.data

data class RecommendResultItem(
    val infoName: String,
    val infoType: String,
    val list: List<DataItem>?
)
