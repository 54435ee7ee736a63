package com.bitmovin.player.api.event

/** A listener for events of type [E]. */
fun interface EventListener<E : Event> {
    fun onEvent(event: E)
}
