/*
 * Drives the Cast receiver's queue from the sender side: loading a whole playlist, inserting one
 * source and removing one source. Each method first looks up a connected Cast session and silently
 * does nothing without one. Playlist loading resolves autoplay, start index and start offset from
 * its arguments or from the active local source, then hands everything to CastMediaLoader; queue
 * edits go through the session's RemoteMediaClient.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.playlist.toInternalSources
import com.bitmovin.player.core.util.PlayerComponentFactory
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext

internal class CastPlaylistLoader(
    private val playerConfig: PlayerConfig,
    private val dependencyCreator: PlayerComponentFactory,
    private val sourceProvider: SourceProvider,
    private val castContext: CastContext,
    private val castMediaLoader: CastMediaLoader,
    private val castSourcesMapper: CastSourceMapping,
) {

    fun loadPlaylist(
        playlistConfig: PlaylistConfig,
        startPosition: Double,
        autoplay: Boolean? = null,
        startIndex: Int? = null,
        startOffset: Double? = null,
        reset: Boolean = false,
    ) {
        val connectedSession = getConnectedSession(castContext) ?: return
        val currentSource = sourceProvider.findActiveSource()

        val internalPlaylist = playlistConfig.toInternalSources()
        val remoteControlConfig = playerConfig.remoteControlConfig
        val autoplayEnabled = autoplay ?: playerConfig.playbackConfig.isAutoplayEnabled
        // An explicit startIndex is used unchanged; only the fallback is clamped. If the active
        // source is missing from playlistConfig.sources, indexOf gives -1 and the index becomes 0,
        // the same as with no active source.
        val coercedIndex =
            startIndex
                ?: (currentSource?.let { playlistConfig.sources.indexOf(it) } ?: -1).coerceAtLeast(
                    0
                )
        // Without an explicit offset, the active source's own configured start offset carries
        // over, or null if it has none.
        val offset = startOffset ?: currentSource?.config?.options?.getStartOffsetOrNull()

        castMediaLoader.loadMedia(
            connectedSession,
            internalPlaylist,
            remoteControlConfig,
            autoplayEnabled,
            startPosition,
            coercedIndex,
            offset,
            reset,
        )
    }

    fun insertQueueItem(source: SourceItem, index: Int) {
        getConnectedSession(castContext)?.apply {
            remoteMediaClient?.apply {
                val mediaInfoBuilder = dependencyCreator.createRemoteControlSource(
                    source.config,
                    playerConfig.remoteControlConfig,
                )

                // The new item goes in front of the item currently at index; for an out-of-range
                // index the Cast SDK returns its invalid item id, which makes the insert append to
                // the queue's end.
                queueInsertItems(
                    arrayOf(MediaQueueItem.Builder(mediaInfoBuilder.buildMediaInfo()).build()),
                    mediaQueue.itemIdAtIndex(index),
                    null,
                )
            }
        }
    }

    fun removeQueueItem(source: Source) {
        getConnectedSession(castContext)?.apply {
            remoteMediaClient?.apply {
                val queueId = castSourcesMapper.toQueueItemId(source)
                // A source with no mapped queue item id leaves the queue untouched.
                if (queueId != null) {
                    queueRemoveItem(queueId, null)
                }
            }
        }
    }
}
