package com.bitmovin.player.integration.tub.event

import java.util.concurrent.ConcurrentHashMap

abstract class TubBaseEventEmitter<E : TubBaseEvent> {
    private val eventListeners: ConcurrentHashMap<Class<*>, MutableList<TubBaseEventListener<*>>>

    init {
        this.eventListeners = ConcurrentHashMap()
    }

    /**
     * Calls the respective listeners for the given event [event].
     */
    @Synchronized
    protected fun <T : E> dispatch(event: T) {
        // Matches the exact runtime class; listeners registered for a supertype are not called.
        val listeners = this.eventListeners[event.javaClass]
        if (listeners == null) {
            return
        }

        // Runs in registration order over a snapshot; calling on or off for this class from onEvent
        // takes effect from the next dispatch.
        for (listener in listeners.toList()) {
            @Suppress("UNCHECKED_CAST")
            (listener as TubBaseEventListener<T>).onEvent(event)
        }
    }

    /**
     * Removes the listener of type [T] for the given event [eventClass].
     */
    @Synchronized
    protected fun <T : E> off(eventClass: Class<T>, eventListener: TubBaseEventListener<T>) {
        val listeners = this.eventListeners[eventClass]
        listeners?.remove(eventListener)
    }

    /**
     * Registers a listener for the given event [eventClass] with type [T].
     */
    @Synchronized
    protected fun <T : E> on(eventClass: Class<T>, eventListener: TubBaseEventListener<T>) {
        // No duplicate check: a listener added twice runs twice, and off removes one copy.
        if (!this.eventListeners.containsKey(eventClass)) {
            this.eventListeners[eventClass] = ArrayList()
        }

        val listeners = this.eventListeners[eventClass]
        listeners?.add(eventListener)
    }
}
