package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

/**
 * Performs lookups of subscriptions by action, class, and event.
 */
internal object SubscriptionLookup {
    /**
     * Returns the subscription holders that contain an internal or external subscription for [action].
     * Pure computation with no side effects.
     */
    fun findSubscriptionsByAction(
        subscriptions: Map<KClass<out Event>, SubscriptionHolder>,
        action: (Nothing) -> Unit,
    ): List<Pair<KClass<out Event>, SubscriptionHolder>> {
        // A holder is returned when either its internal or its external list holds a subscription
        // whose action equals action; an empty map gives an empty list.
        return subscriptions
            .filter { (_, holder) ->
                holder.internal.any { it.action == action } ||
                    holder.external.any { it.action == action }
            }
            .map { it.key to it.value }
    }

    /**
     * Returns the private subscription lists that contain a subscription for [action].
     * Pure computation with no side effects.
     */
    fun findPrivateSubscriptionsByAction(
        privateSubscriptions: Map<KClass<out TimestampedEvent>, List<PrivateSubscription>>,
        action: (Nothing) -> Unit,
    ): List<Pair<KClass<out TimestampedEvent>, List<PrivateSubscription>>> {
        // Matching compares actions by equality, as for public subscriptions; lists without a
        // match are dropped.
        return privateSubscriptions
            .filter { (_, subscriptions) ->
                subscriptions.any { it.action == action }
            }
            .map { it.key to it.value }
    }

    /**
     * Get filtered subscriptions for an event (holder lookup + class filtering).
     * Internal subscriptions are only included when every filter accepts the event's class,
     * otherwise a snapshot of the external subscriptions is returned.
     * Pure computation with no side effects.
     *
     * @param subscriptions The map of event class to subscription holders
     * @param event The event to find subscriptions for
     * @param eventClassFilters Predicates on the event class that all have to pass for internal subscriptions to run
     * @return List of subscriptions to invoke, or empty list if none are registered for the event's class
     */
    fun getFilteredSubscriptions(
        subscriptions: Map<KClass<out Event>, SubscriptionHolder>,
        event: Event,
        eventClassFilters: List<(KClass<out Event>) -> Boolean>,
    ): List<Subscription<out Event>> {
        // Lookup is by the exact runtime class, so holders registered for a supertype of the event
        // are not found.
        val eventClass = event::class
        val holder = subscriptions[eventClass] ?: return emptyList()

        // With an empty filter list, all() is true and internal subscriptions run.
        val shouldRunInternal = eventClassFilters.all { it(eventClass) }

        return if (shouldRunInternal) {
            // Internal subscriptions come before external ones in the new combined list.
            holder.internal + holder.external
        } else {
            // toList() returns a new list, so callers can iterate it apart from the holder's list.
            holder.external.toList() // Create snapshot
        }
    }

    /**
     * Lookup of the subscription holder registered for exactly [eventClass].
     *
     * @param eventClass The event class to look up
     * @return The exact match holder if found, or null if no exact match exists.
     */
    fun findHolderForClass(
        subscriptions: Map<KClass<out Event>, SubscriptionHolder>,
        eventClass: KClass<out Event>,
    ): SubscriptionHolder? {
        return subscriptions[eventClass]
    }

    /**
     * Lookup of the private subscriptions registered for exactly [eventClass].
     *
     * @param eventClass The event class to look up
     * @return The exact match private subscriptions if found, or empty list.
     */
    fun getPrivateSubscriptionsForClass(
        privateSubscriptions: Map<KClass<out TimestampedEvent>, List<PrivateSubscription>>,
        eventClass: KClass<out TimestampedEvent>,
    ): List<PrivateSubscription> {
        // Unlike findHolderForClass, a missing class yields an empty list, never null.
        return privateSubscriptions[eventClass] ?: emptyList()
    }

    /**
     * Get the event class for an event.
     */
    fun getEventClass(event: Event): KClass<out Event> {
        // Returns the runtime class, not the declared parameter type.
        return event::class
    }

    /**
     * Get the event class for an event.
     */
    fun getEventClass(event: TimestampedEvent): KClass<out TimestampedEvent> {
        return event::class
    }
}
