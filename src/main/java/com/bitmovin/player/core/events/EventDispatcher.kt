package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

/**
 * The EventDispatcher is responsible for registering and unregistering the EventHandlers for specific Events and
 * their dispatch when an event occurs.
 *
 *
 * Events are dispatched on the calling thread; handlers that should be removed after their first execution are
 * removed right after that execution.
 * Exceptions during an event handler execution are rethrown on the main looper.
 */
internal abstract class EventDispatcher(
    /**
     * The handler of the Android main looper/thread on which exceptions of event handlers are rethrown.
     */
    private val mainHandler: Handler,
) : JavaEventBus, Subscribable {
    /**
     * Fair locks hand access out in request order. entriesLock also guards predicates.
     */
    private val entriesLock = ReentrantReadWriteLock(/* fair = */ true)
    private val handlersLock = ReentrantReadWriteLock(/* fair = */ true)

    private val entriesPerEvent = hashMapOf<KClass<out Event>, SubscriptionHolder>()
    /**
     * Lists here are replaced on every change, never mutated in place, so a snapshot taken under a
     * read lock stays valid after the lock is released.
     */
    private val handlersPerEvent = hashMapOf<KClass<out TimestampedEvent>, List<PrivateSubscription>>()
    private val predicates = mutableListOf<(Event) -> Unit>()

    /**
     * Supports immediate dispatching internal events
     */
    protected fun dispatchTimedEvent(event: TimestampedEvent) {
        // The read lock covers only taking the snapshot. Handlers run outside it, so they can add
        // or remove handlers, which needs the write lock. Calling that while holding the read lock
        // would block, because a read lock cannot be upgraded.
        handlersLock.read {
            SubscriptionLookup.getPrivateSubscriptionsForClass(handlersPerEvent, SubscriptionLookup.getEventClass(event)) +
                SubscriptionLookup.getPrivateSubscriptionsForClass(handlersPerEvent, TimestampedEvent::class)
        }
            .ifEmpty { null }
            ?.forEach { handler ->
                // We update the timestamp here
                // as it is unknown at the time of the event creation when it will be dispatched
                event.timestamp = System.currentTimeMillis()

                // A failing handler does not stop the remaining ones. Removal comes after the
                // action, so a handler that throws is kept even if removeAfterExecution is set.
                runCatching {
                    handler.action(event)
                    if (handler.removeAfterExecution) {
                        removeHandler(SubscriptionLookup.getEventClass(event), handler)
                    }
                }.onFailure {
                    mainHandler.post {
                        // Rethrows the cause if there is one, otherwise the failure itself. It is
                        // thrown on the main looper, not the dispatching thread.
                        throw it.cause ?: it
                    }
                }
            }
    }

    /**
     * Dispatches an event to all registered event handlers.
     */
    override fun dispatch(event: TimestampedEvent) {
        dispatchTimedEvent(event)
    }

    /**
     * Adds the action for all events; it is kept under TimestampedEvent::class.
     */
    override fun addAction(action: (TimestampedEvent) -> Unit) {
        addHandler(TimestampedEvent::class, PrivateSubscription(action))
    }

    override fun <T : TimestampedEvent> addActionForClass(
        eventClass: KClass<T>,
        action: (T) -> Unit,
    ) {
        @Suppress("UNCHECKED_CAST")
        addHandler(eventClass, PrivateSubscription(action as (TimestampedEvent) -> Unit))
    }

    /**
     * Supports immediate dispatching of events
     */
    protected fun dispatchEvent(event: Event) {
        entriesLock.read {
            SubscriptionLookup.getFilteredSubscriptions(entriesPerEvent, event, emptyList()) + predicates.map { Subscription(it) }
        }
            .ifEmpty { null }
            ?.forEach { subscription ->
                // We update the timestamp here
                // as it is unknown at the time of the event creation when it will be dispatched
                event.timestamp = System.currentTimeMillis()

                // The subscription is removed only after its action returns normally; one that
                // throws stays registered.
                runCatching {
                    @Suppress("UNCHECKED_CAST")
                    (subscription.action as (Event) -> Unit)(event)
                    if (subscription.removeAfterExecution) {
                        removeEntry(SubscriptionLookup.getEventClass(event), subscription)
                    }
                }.onFailure {
                    mainHandler.post {
                        throw it.cause ?: it
                    }
                }
            }
    }

    // Own kotlin event emitter implementation here:

    /**
     * Adds the action to be executed once for the specified event class.
     */
    override fun <T : Event> addClassListener(
        eventClass: KClass<T>,
        action: (T) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action, true), isOnce = true)
    }

    /**
     * Adds the action to the external subscriptions of the specified event class.
     */
    fun <E : Event> addExternalListener(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action), isOnce = true)
    }

    /**
     * Removes the action from the specified event class.
     */
    override fun <E : Event> off(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        removeEntry(eventClass, Subscription(action))
    }

    /**
     * Adds the action to be executed when events are dispatched.
     */
    override fun <E : Event> on(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action), false)
    }

    /**
     * Adds the action to be executed once when a new event occurs.
     */
    override fun <E : Event> next(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action, true), false)
    }

    /**
     * Removes the action from all registered events.
     */
    override fun <E : Event> off(action: (E) -> Unit) {
        removeEntryFromAll(Subscription(action))
    }

    override fun addGlobalListener(predicate: (Event) -> Unit) {
        entriesLock.write {
            predicates.add(predicate)
        }
    }

    override fun removeGlobalListener(predicate: (Event) -> Unit) {
        entriesLock.write {
            predicates.remove(predicate)
        }
    }

    private fun removeHandler(
        eventClass: KClass<out TimestampedEvent>,
        predicate: PrivateSubscription,
    ) {
        handlersLock.write {
            // This removes every subscription for the class whose action is equal to the given
            // one. An empty list remains in the map afterwards.
            handlersPerEvent[eventClass] =
                SubscriptionLookup.getPrivateSubscriptionsForClass(handlersPerEvent, eventClass)
                    .filter { it.action != predicate.action }
        }
    }

    private fun removeHandlerFromAll(predicate: PrivateSubscription) {
        handlersLock.write {
            SubscriptionLookup.findPrivateSubscriptionsByAction(handlersPerEvent, predicate.action)
                .forEach { (eventClass, holder) ->
                    handlersPerEvent[eventClass] =
                        holder.filter { it.action != predicate.action }
                }
        }
    }

    private fun addEntry(
        eventClass: KClass<out Event>,
        subscription: Subscription<out Event>,
        isOnce: Boolean,
    ) {
        entriesLock.write {
            val events = SubscriptionLookup.findHolderForClass(entriesPerEvent, eventClass)
            // isOnce only chooses the list: true appends to external subscriptions, false to
            // internal. Whether a subscription runs once depends on its own flag.
            entriesPerEvent[eventClass] = if (isOnce) {
                SubscriptionHolder(
                    events?.internal.orEmpty(),
                    events?.external.orEmpty() + subscription,
                )
            } else {
                SubscriptionHolder(
                    events?.internal.orEmpty() + subscription,
                    events?.external.orEmpty(),
                )
            }
        }
    }

    /**
     * Removes the action from all registered event handlers.
     * @param subscription The [Subscription] to be removed.
     */
    private fun removeEntryFromAll(subscription: Subscription<out Event>) {
        entriesLock.write {
            SubscriptionLookup.findSubscriptionsByAction(entriesPerEvent, subscription.action)
                .forEach { (eventClass, holder) ->
                    entriesPerEvent[eventClass] = SubscriptionHolder(
                        holder.internal.filter { it.action != subscription.action },
                        holder.external.filter { it.action != subscription.action }
                    )
                }
        }
    }

    private fun addHandler(
        eventClass: KClass<out TimestampedEvent>,
        subscription: PrivateSubscription,
    ) {
        handlersLock.write {
            // Duplicates are not checked, so the same action added twice runs twice.
            handlersPerEvent[eventClass] =
                SubscriptionLookup.getPrivateSubscriptionsForClass(handlersPerEvent, eventClass) + subscription
        }
    }

    /**
     * Removes the action from the event handler of the specified event class.
     * @param subscription The [Subscription] to be removed.
     */
    private fun removeEntry(
        eventClass: KClass<out Event>,
        subscription: Subscription<out Event>,
    ) {
        entriesLock.write {
            // For an unknown class there is nothing to remove. The return leaves the function, and
            // the inline write block releases the lock.
            val holder = SubscriptionLookup.findHolderForClass(entriesPerEvent, eventClass) ?: return
            entriesPerEvent[eventClass] = SubscriptionHolder(
                holder.internal.filter { it.action != subscription.action },
                holder.external.filter { it.action != subscription.action }
            )
        }
    }
}
