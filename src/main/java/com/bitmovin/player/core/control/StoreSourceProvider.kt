/*
 * Resolves source items by matching ids from the store's playback state against the registry's
 * current source list.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.core.store.PlayerStore

internal class StoreSourceProvider(
    private val store: PlayerStore,
    private val sourceRegistry: SourceRegistry,
) : SourceProvider {

    override fun findActiveSource(): SourceItem? {
        return findSourceById(store.playbackState.activeSourceId.value)
    }

    /**
     * Throws IllegalStateException when the store's active id matches no registered source.
     */
    override fun requireActiveSource(): SourceItem {
        return findActiveSource() ?: throw IllegalStateException("There is no active source")
    }

    /**
     * Throws NoSuchElementException if no registered source has this id.
     */
    override fun getSourceById(id: String): SourceItem {
        return sourceRegistry.sources.first { source -> source.id == id }
    }

    override fun findSourceById(id: String): SourceItem? {
        return sourceRegistry.sources.firstOrNull { source -> source.id == id }
    }

    override fun getSources(): List<SourceItem> {
        // Order follows the store's sourceIds, not the registry list; an id missing from the
        // registry makes this throw.
        return store.playbackState.sourceIds.value.map(::getSourceById)
    }
}
