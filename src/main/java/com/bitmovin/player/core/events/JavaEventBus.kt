package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.JavaEventEmitter
import com.bitmovin.player.core.internal.InternalEventEmitter
import kotlin.reflect.KClass

/**
 * Event emitter combining the internal and the Java event emitter APIs
 * with function-based subscriptions.
 */
internal abstract interface JavaEventBus : InternalEventEmitter, JavaEventEmitter {
    /**
     * Global listeners get every event, class listeners only events of eventType; removal must
     * pass the same action.
     */
    fun addGlobalListener(action: (Event) -> Unit)
    fun <T : Event> addClassListener(eventType: KClass<T>, action: (T) -> Unit)
    fun <T : Event> removeClassListener(eventType: KClass<T>, action: (T) -> Unit) = off(eventType, action)
    fun removeGlobalListener(action: (Event) -> Unit)
}
