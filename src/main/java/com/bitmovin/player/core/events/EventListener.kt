package com.bitmovin.player.core.events

/**
 * A listener of the emitter's timed internal events ([TimestampedEvent]).
 */
fun interface EventListener<T> {
    fun onEvent(event: T)
}
