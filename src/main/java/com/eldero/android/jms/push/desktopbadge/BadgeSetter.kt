/*
 * Takes a badge count to show on the launcher icon.
 */
package com.eldero.android.jms.push.desktopbadge

interface BadgeSetter {

    fun setBadge(number: Int)
}
