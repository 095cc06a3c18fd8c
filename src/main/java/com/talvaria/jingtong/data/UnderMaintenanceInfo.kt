/*
 * Maintenance notice with a type, title, content, and optional channel details.
 */
package com.talvaria.jingtong.data

data class UnderMaintenanceInfo(
    val type: Int = 0,
    val title: String = "",
    val content: String = "",
    val warnData: ChannelMaintenanceInfo? = null,
    val channelData: List<ChannelMaintenanceInfo>? = null
)
