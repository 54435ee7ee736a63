package com.bitmovin.player.core.mediasource

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.drm.DrmSessionManagerFactory
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.store.PlayerStore

/**
 * [DrmSessionManagerProvider] which can build and reuse a [DrmSessionManager].
 *
 * When [PlayerConfig.tweaksConfig.useDrmSessionForClearSources] is enabled the [DrmSessionManager]
 * from the previous source will be used for subsequent clear sources if there was one.
 *
 * @property sourceId ID of the source this provider is associated with.
 * @property playerConfig Player configuration
 * @property playbackSessionStore Store which holds [PlaybackState]
 * @property sourceProvider Provides the source items by their ID
 * @property drmSessionManagerProvider Used to create a [DrmSessionManager] configured for the provided source configuration
 * @property eventEmitter Emits [SourceEvent]s
 */
internal class ReusingDrmSessionManagerProvider(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val drmSessionManagerProvider: DrmSessionManagerFactory,
    private val eventEmitter: SourceEventEmitter,
) : DrmSessionManagerProvider2 {

    /**
     * The media item is ignored because the session manager is chosen per source ID, so every item
     * of this source gets the same decision.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        return getDrmSessionManager()
    }

    /**
     * The previous source is looked up lazily, only when reuse applies. Example: for source IDs
     * [a, b, c] and sourceId c, zipWithNext yields null, b, so b's manager is used. If sourceId is
     * first or not listed, the lookup gives null and a new manager is created.
     */
    override fun getDrmSessionManager() = resolveDrmSessionManager(
        sourceItem = sourceProvider.getSourceById(sourceId),
        lastDrmSessionManagerProvider = {
            // The source directly preceding this one in the playlist
            playbackSessionStore.playbackState.sourceIds.value
                .zipWithNext { previous, next -> previous.takeIf { next == sourceId } }
                .firstNotNullOfOrNull { it }
                ?.let { sourceProvider.getSourceById(it).drmProvider.getDrmSessionManager() }
        },
    )

    private fun resolveDrmSessionManager(
        sourceItem: SourceItem,
        lastDrmSessionManagerProvider: () -> DrmSessionManager?,
    ): DrmSessionManager {
        // Reuse needs both the tweak and a source without its own DRM config; a source with DRM
        // always gets a fresh manager.
        val drmSessionManagerToReuse = if (playerConfig.tweaksConfig.useDrmSessionForClearSources &&
            sourceItem.config.drmConfig == null
        ) {
            lastDrmSessionManagerProvider.invoke()
        } else {
            null
        }

        // The info event is emitted only when a previous manager is actually reused, not when one
        // is created.
        if (drmSessionManagerToReuse != null) {
            eventEmitter.emit(SourceEvent.Info("Reusing DRM session from previous source for current clear source."))
        }

        return drmSessionManagerToReuse ?: drmSessionManagerProvider.createSessionManager(sourceItem)
    }
}
