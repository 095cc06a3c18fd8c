/*
 * Wraps one immutable Status value chosen from four enum constants.
 */
package com.jd.taronative.api

class TNTemplateStatus(status: Status) {
    enum class Status {
        MEMORY,
        DISK,
        INNER,
        NONE,
    }

    val status: Status = status
}
