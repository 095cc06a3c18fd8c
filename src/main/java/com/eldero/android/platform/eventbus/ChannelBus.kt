package com.eldero.android.platform.eventbus

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

/**
 * The app's event bus: each event posted goes to every subscription open at that time.
 */
@Suppress("DEPRECATION")
object ChannelBus {
    /** An event on the bus; subscribers may filter on its tag. */
    class Event(val payload: Any, val tag: String)

    @JvmStatic
    val channel: BroadcastChannel<Event> = BroadcastChannel(Channel.BUFFERED)

    @JvmStatic
    @JvmOverloads
    fun post(payload: Any, tag: String = "") {
        channel.trySend(Event(payload, tag))
    }
}
