/*
 * A mutable pair of non-null key and version strings, compared by value as a data class.
 */
package com.talvaria.jingtong.data

data class SystemConfigRequestParams(
    var key: String,
    var version: String
)
