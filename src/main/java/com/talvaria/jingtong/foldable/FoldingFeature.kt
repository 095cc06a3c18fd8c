package com.talvaria.jingtong.foldable

/**
 * The fold states the app tells its listeners, as ints: flat (unfolded), half opened, or closed (no
 * hinge reported: folded shut, or a device that does not fold).
 */
object FoldingFeature {
    const val STATE_CLOSED = 0
    const val STATE_FLAT = 1
    const val STATE_HALF_OPENED = 2
}
