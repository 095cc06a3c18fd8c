/*
 * Wraps one AppVersionResult holding the update's version details.
 */
package com.talvaria.jingtong.data

data class AppUpdateData(
    val appVersionResult: AppVersionResult
)
