package com.valdano.top.std.events

/**
 * A result carried by an event signal, tagged with the event type it belongs to.
 */
interface EventResult<T> {
    val type: T
}
