/*
 * Adds one source's state to a PlaybackStore by delegation, registering it under its id so several
 * sources can coexist.
 */
package com.bitmovin.player.core.store

class SourceStoreImpl internal constructor(
    private val store: PlaybackStore,
    sourceState: SourceState,
) : SourceStore, PlaybackStore by store {
    /**
     * This initializer runs before init, so a null id throws IllegalArgumentException before
     * anything is registered.
     */
    private val sourceId = requireNotNull(sourceState.id) {
        "SourceState.id must not be null"
    }

    init {
        addState(sourceState)
    }

    override val sourceState: SourceState get() = store.getState(SourceState::class, sourceId) as SourceState
}
