/*
 * Registers a player state in the wrapped store at construction, then reads it back from that
 * store, with no name, on each access.
 */
package com.bitmovin.player.core.store

class PlayerStateStore internal constructor(
    private val store: SourceStateStore,
    playerState: PlayerState,
) : PlayerStore, SourceStateStore by store {
    init {
        addState(playerState)
    }

    override val playerState: PlayerState get() = store.getState(PlayerState::class, null) as PlayerState
}
