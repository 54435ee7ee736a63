/*
 * Layers the playback state onto a PlayerStore by delegation. It registers the state at
 * construction and looks it up again by class on every read.
 */
package com.bitmovin.player.core.store

class PlaybackStateStore internal constructor(
    private val store: PlayerStore,
    playbackState: PlaybackReducer,
) : PlaybackStore, PlayerStore by store {
    init {
        addState(playbackState)
    }

    override val playbackState: PlaybackReducer get() = store.getState(PlaybackReducer::class, null) as PlaybackReducer
}
