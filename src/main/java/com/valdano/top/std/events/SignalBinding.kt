package com.valdano.top.std.events

/**
 * A handler's registration on a signal; detach removes it.
 */
interface SignalBinding {
    fun detach()
}
