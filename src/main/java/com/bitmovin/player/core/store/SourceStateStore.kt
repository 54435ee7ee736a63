package com.bitmovin.player.core.store

import kotlin.reflect.KClass

/**
 * The store that holds the player's named states (the player, playback and source states) and routes
 * actions to them: InMemoryStateStore implements it; the playback helpers (store/PlaybackState.kt) read it.
 */
internal interface SourceStateStore {
    fun addState(state: NamedValue)
    fun getState(stateClass: KClass<*>, name: String?): NamedValue
    fun removeState(stateClass: KClass<*>, name: String?)
    fun findState(stateClass: KClass<*>, name: String?): NamedValue?
    fun dispatch(action: Action)
}

/** The unnamed state of type [T] (the player or playback state). */
internal inline fun <reified T : NamedValue> SourceStateStore.get(): T = getState(T::class, null) as T
