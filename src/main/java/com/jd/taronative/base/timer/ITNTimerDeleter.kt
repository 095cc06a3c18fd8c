/*
 * Two removal methods, plain and repeating, each keyed by a Long timer id.
 */
package com.jd.taronative.base.timer

interface ITNTimerDeleter {

    /**
     * 移除指定的定时器
     */
    fun removeTimer(timerId:Long)

    /**
     * 移除指定的调时器
     */
    fun removeRepeatingTimer(timerId: Long)
}
