package com.eldero.android.jmportal.bridge.callback

/**
 * 最简单的桥接回调
 */
interface SimpleBridgeCallback {
}
