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
abstract class EventDispatcher(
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

    private val entriesPerEvent = hashMapOf<KClass<*>, SubscriptionHolder>()
    /**
     * Lists here are replaced on every change, never mutated in place, so a snapshot taken under a
     * read lock stays valid after the lock is released.
     */
    private val handlersPerEvent = hashMapOf<KClass<*>, List<PrivateSubscription>>()
    private val predicates = mutableListOf<(Event) -> Unit>()

    /**
     * Supports immediate dispatching internal events
     */
    protected fun dispatchTimedEvent(event: TimestampedEvent) {
        // The read lock covers only taking the snapshot. Handlers run outside it, so they can add
        // or remove handlers, which needs the write lock. Calling that while holding the read lock
        // would block, because a read lock cannot be upgraded.
        handlersLock.read {
            SubscriptionLookup.getPrivateSubscriptionsForClass(handlersPerEvent, SubscriptionLookup.getEventClass(event))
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
     * Removes the action from the handlers of all event classes.
     */
    override fun addAction(action: (Event) -> Unit) {
        removeHandlerFromAll(PrivateSubscription(action))
    }

    override fun addActionForClass(
        eventClass: KClass<*>,
        action: (Event) -> Unit,
    ) {
        addHandler(eventClass, PrivateSubscription(action))
    }

    /**
     * Supports immediate dispatching of events
     */
    protected fun dispatchEvent(event: Event) {
        entriesLock.read {
            SubscriptionLookup.getFilteredSubscriptions(entriesPerEvent, event, predicates)
        }
            .ifEmpty { null }
            ?.forEach { subscription ->
                // We update the timestamp here
                // as it is unknown at the time of the event creation when it will be dispatched
                event.timestamp = System.currentTimeMillis()

                // The subscription is removed only after its action returns normally; one that
                // throws stays registered.
                runCatching {
                    subscription.action(event)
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
    override fun addClassListener(
        eventClass: KClass<*>,
        action: (Event) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action, true), isOnce = true)
    }

    /**
     * Adds the action to the external subscriptions of the specified event class.
     */
    override fun addExternalListener(
        eventClass: KClass<*>,
        action: (Event) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action), isOnce = true)
    }

    /**
     * Removes the action from the specified event class.
     */
    override fun off(
        eventClass: KClass<*>,
        action: (Event) -> Unit,
    ) {
        removeEntry(eventClass, Subscription(action))
    }

    /**
     * Adds the action to be executed when events are dispatched.
     */
    override fun on(
        eventClass: KClass<*>,
        action: (Event) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action), false)
    }

    /**
     * Adds the action to be executed once when a new event occurs.
     */
    override fun next(
        eventClass: KClass<*>,
        action: (Event) -> Unit,
    ) {
        addEntry(eventClass, Subscription(action, true), false)
    }

    /**
     * Removes the action from all registered events.
     */
    override fun off(action: (Event) -> Unit) {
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
        eventClass: KClass<*>,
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
        eventClass: KClass<*>,
        subscription: Subscription,
        isOnce: Boolean,
    ) {
        entriesLock.write {
            val events = SubscriptionLookup.findHolderForClass(entriesPerEvent, eventClass)
            // isOnce only chooses the list: true appends to external subscriptions, false to
            // internal. Whether a subscription runs once depends on its own flag.
            entriesPerEvent[eventClass] = if (isOnce) {
                SubscriptionHolder(
                    events?.internalSubscriptions.orEmpty(),
                    events?.externalSubscriptions.orEmpty() + subscription,
                )
            } else {
                SubscriptionHolder(
                    events?.internalSubscriptions.orEmpty() + subscription,
                    events?.externalSubscriptions.orEmpty(),
                )
            }
        }
    }

    /**
     * Removes the action from all registered event handlers.
     * @param subscription The [Subscription] to be removed.
     */
    private fun removeEntryFromAll(subscription: Subscription) {
        entriesLock.write {
            SubscriptionLookup.findSubscriptionsByAction(entriesPerEvent, subscription.action)
                .forEach { (eventClass, holder) ->
                    entriesPerEvent[eventClass] = SubscriptionHolder(
                        holder.internalSubscriptions.filter { it.action != subscription.action },
                        holder.externalSubscriptions.filter { it.action != subscription.action }
                    )
                }
        }
    }

    private fun addHandler(
        eventClass: KClass<*>,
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
        eventClass: KClass<*>,
        subscription: Subscription,
    ) {
        entriesLock.write {
            // For an unknown class there is nothing to remove. The return leaves the function, and
            // the inline write block releases the lock.
            val holder = SubscriptionLookup.findHolderForClass(entriesPerEvent, eventClass) ?: return
            entriesPerEvent[eventClass] = SubscriptionHolder(
                holder.internalSubscriptions.filter { it.action != subscription.action },
                holder.externalSubscriptions.filter { it.action != subscription.action }
            )
        }
    }
}
