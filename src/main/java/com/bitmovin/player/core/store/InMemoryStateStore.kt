/*
 * Keeps registered states in a map keyed by class and optional name, guarded by a fair read-write
 * lock so lookups can run in parallel while add and remove run alone. Dispatch routes an action by
 * its kind to the matching registered state through StoreUtils. It then recursively dispatches the
 * action's nested actions, depth-first.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.core.state.StateAlreadyRegisteredException
import com.bitmovin.player.core.state.StateNotRegisteredException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

@PublishedApi
internal class InMemoryStateStore : SourceStateStore {
    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order.
     */
    private val lock = ReentrantReadWriteLock(true)
    private val states = mutableMapOf<StoreRegistration, NamedValue>()

    override fun addState(state: NamedValue) = lock.write {
        // The key uses the runtime class of the state instance, so a lookup must pass that exact
        // class to find it.
        val registration = StoreRegistration(state::class, state.name)
        if (states.containsKey(registration)) {
            throw StateAlreadyRegisteredException(state, state.name)
        } else {
            states[registration] = state
        }
    }

    override fun getState(stateClass: KClass<*>, name: String?): NamedValue {
        lock.read {
            return StoreUtils.findState(states, stateClass, name) ?: throw StateNotRegisteredException(stateClass, name)
        }
    }

    override fun removeState(stateClass: KClass<*>, name: String?) = lock.write {
        // findState takes the read lock while this thread holds the write lock, which
        // ReentrantReadWriteLock permits.
        if (findState(stateClass, name) != null) {
            states.remove(StoreRegistration(stateClass, name))
        }
    }

    override fun findState(stateClass: KClass<*>, name: String?): NamedValue? = lock.read {
        StoreUtils.findState(states, stateClass, name)
    }

    /**
     * Takes no lock itself. An action of another Action subtype reaches no state, but its nested
     * actions still run.
     */
    override fun dispatch(action: Action) {
        if (action is PlayerAction) {
            StoreUtils.dispatchPlayerAction(this, action)
        } else if (action is PlaybackAction) {
            StoreUtils.dispatchPlaybackAction(this, action)
        } else if (action is SourceCommand) {
            StoreUtils.dispatchSourceAction(this, action)
        }

        // Companion actions are dispatched after the action itself
        for (nestedAction in action.actions) {
            // A default SetPlaybackSuppressed reaches the reducer first, followed by its
            // UpdatePlayback(Paused).
            dispatch(nestedAction)
        }
    }
}
