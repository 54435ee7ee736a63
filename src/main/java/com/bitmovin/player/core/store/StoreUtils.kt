/*
 * Looks up registered states by exact class and name. It forwards each kind of action to the one
 * state that handles it: source commands go to the source state named by their sourceId, and
 * player and playback actions go to the unnamed player state and playback state.
 */
package com.bitmovin.player.core.store

import kotlin.reflect.KClass

@PublishedApi
internal object StoreUtils {

    fun findState(
        map: Map<StoreRegistration, NamedValue>,
        stateClass: KClass<*>,
        name: String?,
    ): NamedValue? = findStateInMap(map, stateClass, name)

    fun dispatchSourceAction(store: SourceStateStore, action: SourceCommand) {
        applySourceAction(store, action)
    }

    fun dispatchPlayerAction(store: SourceStateStore, action: PlayerAction) {
        applyPlayerAction(store, action)
    }

    fun dispatchPlaybackAction(store: SourceStateStore, action: PlaybackAction) {
        applyPlaybackAction(store, action)
    }

    private fun findStateInMap(
        map: Map<StoreRegistration, NamedValue>,
        stateClass: KClass<*>,
        name: String?,
    ) = map[StoreRegistration(stateClass, name)] as? NamedValue

    private fun applySourceAction(store: SourceStateStore, action: SourceCommand) {
        // If no source state is registered for the id, the command is dropped without error, and
        // the player and playback paths below behave the same way.
        val sourceState = store.findState(SourceState::class, action.sourceId) as SourceState?
        sourceState?.dispatch(action)
    }

    private fun applyPlayerAction(store: SourceStateStore, action: PlayerAction) {
        val playerState = store.findState(PlayerState::class, null) as PlayerState?
        playerState?.dispatch(action)
    }

    private fun applyPlaybackAction(store: SourceStateStore, action: PlaybackAction) {
        val playbackState = store.findState(PlaybackReducer::class, null) as PlaybackReducer?
        playbackState?.dispatch(action)
    }
}
