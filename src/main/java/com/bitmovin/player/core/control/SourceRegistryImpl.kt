/*
 * Keeps the ordered list of playlist sources together with the per-source listeners and
 * components. initialize must be called exactly once before any add or remove. It appends the
 * sources from the playlist config without dispatching to the store, whereas later additions also
 * dispatch AddSourceId. Each insertion validates the item, hooks an error forwarder, builds a
 * source component from the session component and emits SourceAdded. Removal detaches the
 * forwarder, disposes the component, clears the source's store state and releases the item. It
 * then emits Unloaded and SourceRemoved events.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.ads.PlayerFactory
import com.bitmovin.player.core.events.InternalEventEmitter
import com.bitmovin.player.core.injection.PlaybackSessionComponent
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStateStore

internal class SourceRegistryImpl(
    private val playerEventEmitter: InternalEventEmitter,
    private val store: PlayerStore,
    private val playlistConfig: PlaylistConfig,
    private val playerConfig: PlayerConfig,
) : SourceRegistry {

    /**
     * Set once by initialize; whether this lateinit property is initialized also serves as the
     * registry's initialized flag.
     */
    private lateinit var playbackSessionComponent: PlaybackSessionComponent

    /**
     * Holds each source's listener instance so detachErrorListener can pass the exact same lambda
     * to off.
     */
    private val errorListeners: MutableMap<String, (SourceEvent.Error) -> Unit> = mutableMapOf()

    // Per-source components keyed by source id, disposed when the source is removed.
    private val sourceComponents: MutableMap<String, SourceComponent> = mutableMapOf()

    /**
     * Replaced by a new list on every change rather than mutated, so a list a caller obtained
     * earlier stays unchanged.
     */
    override var sources: List<SourceItem> = listOf()
        private set

    private val isInitialized: Boolean
        get() = ::playbackSessionComponent.isInitialized

    override fun initialize(playbackSessionComponent: PlaybackSessionComponent) {
        check(!isInitialized) { "Source registry is already initialized" }
        this.playbackSessionComponent = playbackSessionComponent

        // lastIndex + 1 equals the current size, so each playlist source is appended: the first
        // lands at 0, the second at 1, and so on.
        PlayerFactory.toInternalSources(playlistConfig).forEach { sourceItem ->
            insertSource(
                sourceItem,
                index = sources.lastIndex + 1,
                isStartupTime = true,
            )
        }
    }

    override fun addSource(sourceItem: SourceItem, index: Int) {
        insertSource(sourceItem, index, isStartupTime = false)
    }

    private fun insertSource(sourceItem: SourceItem, index: Int, isStartupTime: Boolean) {
        check(isInitialized) { "Source registry is not initialized" }

        SourceValidator.validate(sourceItem)

        attachErrorListener(sourceItem)

        // MutableList.add throws IndexOutOfBoundsException for an index outside 0..size.
        sources = sources.toMutableList().apply {
            add(index, sourceItem)
        }.toList()

        // Startup sources from the playlist config are not dispatched to the store here.
        if (!isStartupTime) {
            store.dispatch(PlaybackAction.AddSourceId(id = sourceItem.id, index = index))
        }

        // Combines the source's own live config with the player-wide live config.
        val resolvedSourceLiveConfig = LiveConfigMapper.resolveSourceLiveConfig(
            sourceItem.config.liveConfig,
            playerConfig.liveConfig,
        )

        val sourceComponent = playbackSessionComponent.sourceComponentFactory
            .create(
                sourceId = sourceItem.id,
                sourceEventEmitter = sourceItem.eventEmitter,
                sourceLiveConfig = resolvedSourceLiveConfig,
            )
            .build()
        sourceItem.attachComponent(sourceComponent)
        sourceComponents[sourceItem.id] = sourceComponent

        playerEventEmitter.emit(
            PlayerEvent.SourceAdded(
                sourceItem,
                index,
            ),
        )
    }

    override fun removeSource(sourceItem: SourceItem) {
        check(isInitialized) { "Source registry is not initialized" }

        // Removing an item that is not registered does nothing.
        if (sources.contains(sourceItem).not()) {
            return
        }

        detachErrorListener(sourceItem)
        sourceComponents.remove(sourceItem.id)?.dispose()

        // These values are captured before the store updates and the release below, so the events
        // reflect the state the source had while it was registered.
        val isActiveSource = sourceItem.isActive
        val sourceWasLoaded = sourceItem.loadingState != LoadingState.Unloaded
        val index = sources.indexOf(sourceItem)

        store.dispatch(SourceCommand.SetLoadingState(sourceItem.id, LoadingState.Unloaded))
        store.dispatch(PlaybackAction.RemoveSourceId(sourceItem.id))
        store.clear<SourceStateStore>(sourceItem.id)

        // List minus removes only the first equal element and returns a new list.
        sources = sources - sourceItem

        sourceItem.release()

        // Unloaded is emitted only if the source had left the Unloaded state, and the player
        // emitter receives it only when the removed source was the active one.
        if (sourceWasLoaded) {
            val sourceEvent = SourceEvent.Unloaded()

            sourceItem.eventEmitter.emit(sourceEvent)

            if (isActiveSource) {
                playerEventEmitter.emit(sourceEvent)
            }
        }

        playerEventEmitter.emit(
            PlayerEvent.SourceRemoved(
                sourceItem,
                index,
            ),
        )
    }

    override fun dispose() {
        // forEach walks the list held at call time, so removeSource reassigning sources does not
        // disturb the iteration.
        sources.forEach(::removeSource)
    }

    private fun attachErrorListener(sourceItem: SourceItem) {
        val listener = createErrorListener(sourceItem)
        errorListeners[sourceItem.id] = listener
        sourceItem.eventEmitter.on(SourceEvent.Error::class, listener)
    }

    private fun detachErrorListener(sourceItem: SourceItem) {
        errorListeners.remove(sourceItem.id)?.let { listener ->
            sourceItem.eventEmitter.off(listener)
        }
    }

    private fun createErrorListener(sourceItem: SourceItem): (SourceEvent.Error) -> Unit {
        return { event ->
            if (sourceItem.isActive.not()) {
                playerEventEmitter.emit(event)
            }
        }
    }
}
