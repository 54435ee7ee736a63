package com.bitmovin.player.core.internal

import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

/**
 * Emits events and keeps the listeners registered per event class; what the player's parts and
 * plugins use to talk to one another.
 */
interface InternalEventEmitter {
    fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit)

    fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit)

    fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit)

    fun <E : Event> off(action: (E) -> Unit)
}
