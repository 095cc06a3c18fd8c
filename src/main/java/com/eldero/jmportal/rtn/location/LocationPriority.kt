package com.eldero.jmportal.rtn.location

/**
 * What a location request favours: a quick fix, an accurate one, a balance, or criteria set by the caller.
 */
enum class LocationPriority {
    PRIORITY_SPEED,
    PRIORITY_ACCURACY,
    PRIORITY_BALANCED,
    PRIORITY_CUSTOM
}
