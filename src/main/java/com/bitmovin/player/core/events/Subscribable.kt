package com.bitmovin.player.core.events

import kotlin.reflect.KClass

/**
 * Interface for subscribing to event streams.
 * Provides callback-based subscription for event-driven architectures.
 */
interface Subscribable {
    /**
     * Dispatches a [TimestampedEvent] to the internal event system.
     */
    fun dispatch(event: TimestampedEvent)

    /**
     * Subscribes an [EventListener] to all events.
     */
    fun addListener(listener: EventListener<TimestampedEvent>) {
        // Delegates to addAction, so implementers only have to provide the action-based methods.
        addAction(listener::onEvent)
    }

    /**
     * Subscribes to receive [action] matching the given [eventType].
     */
    fun <T : TimestampedEvent> addActionForClass(eventType: KClass<T>, action: (T) -> Unit)

    /**
     * Subscribes to receive [action] invocations for all events.
     */
    fun addAction(action: (TimestampedEvent) -> Unit)

    /**
     * Subscribes an [EventListener] to events of the given [eventType].
     */
    fun <T : TimestampedEvent> addListenerForClass(
        eventType: Class<T>,
        listener: EventListener<T>,
    ) {
        // Converts the Java Class to a KClass so Java callers use the same per-class registration.
        addActionForClass(eventType.kotlin, listener::onEvent)
    }
}
