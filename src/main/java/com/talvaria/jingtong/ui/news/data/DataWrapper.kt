/*
 * Wraps the nullable resultData payload that DHData carries in its data field.
 */
package com.talvaria.jingtong.ui.news.data

data class DataWrapper<T>(
    val resultData: T?
)
