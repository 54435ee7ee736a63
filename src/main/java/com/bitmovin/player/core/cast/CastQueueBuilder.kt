package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.core.source.InternalSource
import com.bitmovin.player.core.util.PlayerComponentFactory
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem

/**
 * Sources are sent to Cast as a MediaQueue. This helper class checks whether a remote MediaQueue
 * already holds the [sources], and builds a new [MediaQueueData] from them.
 */
internal class CastQueueBuilder(
    private val sources: List<InternalSource>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: PlayerComponentFactory,
) {

    /**
     * Returns whether [mediaQueue] holds exactly the [sources], in the same order.
     */
    suspend fun matchesSources(mediaQueue: RemoteMediaQueue): Boolean {
        // A cheap size check runs first, so no queue items are fetched when the counts differ.
        if (mediaQueue.itemCount != sources.size) return false

        // Because use is inline, the return false below leaves matchesSources directly.
        return mediaQueue.use { queue ->
            val remoteControlSources = sources.map {
                dependencyCreator.createRemoteControlSource(it.config, remoteControlConfig)
            }

            remoteControlSources.forEachIndexed { index, source ->
                val media = queue.getItemAtIndex(index)?.media
                // An item that is missing or has no media counts as a mismatch.
                if (media == null || !source.matchesContentId(media.contentId)) {
                    return false
                }
            }

            true
        }
    }

    /**
     * Maps all [sources] to [MediaQueueItem]s in a [MediaQueueData].
     */
    fun buildQueueData(startIndex: Int): MediaQueueData {
        val queueDataBuilder = MediaQueueData.Builder()
        val queueItems = sources.map { source ->
            val data = dependencyCreator.createRemoteControlSource(source.config, remoteControlConfig).buildMediaInfo()
            val queueItemBuilder = MediaQueueItem.Builder(data)
            // Autoplay lets the receiver advance to the next item when one ends.
            queueItemBuilder.setAutoplay(true)
            queueItemBuilder.build()
        }
        queueDataBuilder.setItems(queueItems)
        // startIndex is not checked against sources.size here.
        queueDataBuilder.setStartIndex(startIndex)
        return queueDataBuilder.build()
    }
}
