package uidispatch

/**
 * Kinds of main-thread work of the engine, drained in this order.
 */
enum class UiQueueType(val order: Int) {
    DISPATCH_UI(0),
    LAYOUT(1),
    IDLE(2)
}
