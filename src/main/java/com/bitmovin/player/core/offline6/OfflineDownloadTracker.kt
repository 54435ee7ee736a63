/*
 * Mirrors download updates into the track-state file stored with each offline content. Both public
 * methods post their work to the I/O handler, so file reads and writes run on that handler's
 * thread in the order they were posted. Each job loads every stored track state, changes the list
 * and saves the whole list back. The request's stream keys are turned into track keys according to
 * the manifest type, and those keys decide which stored states are replaced or removed.
 */
package com.bitmovin.player.core.offline6

import android.os.Handler
import androidx.media3.common.StreamKey
import androidx.media3.exoplayer.offline.Download
import com.bitmovin.player.core.offline.contentDataFile
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.trackstate.KeySystemFactory
import com.bitmovin.player.core.trackstate.KeySystemSelector
import com.bitmovin.player.core.trackstate.Mp4TrackKey
import com.bitmovin.player.core.trackstate.TrackKey
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.trackstate.WebVttTrackKey
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException

/**
 * Keeps the stored track states of offline content in sync with download updates.
 */
internal class OfflineDownloadTracker(
    private val ioHandler: Handler,
) {

    /**
     * Updates the track state of the downloaded content in the [KeySystemSelector] based on the
     * download tracker observed state.
     */
    fun updateTracks(offlineContent: OfflineContent, download: Download) {
        // Building the selector and every file access happen inside the posted job, so the caller
        // only enqueues work and returns.
        ioHandler.post {
            val keySystemSelector = KeySystemSelector(offlineContent.contentDataFile)
            val trackStates = this.getTrackStates(download)
            try {
                val selectorTrackStates = keySystemSelector.load(*KeySystemFactory.handlers)
                    .toMutableList()
                // A download with no track keys, such as one with an unrecognised mime type, sets
                // download.state on every stored track instead of adding entries; otherwise stored
                // states with matching keys are swapped for new ones.
                val updatedTrackStates = if (trackStates.isEmpty()) {
                    selectorTrackStates.forEach { it.state = download.state }
                    selectorTrackStates
                } else {
                    replaceTrackStates(selectorTrackStates, trackStates)
                }
                keySystemSelector.save(*updatedTrackStates.toTypedArray())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Deletes the track state of the downloaded content in the [KeySystemSelector] for the
     * download's track keys, or all track states if the download has none.
     */
    fun deleteTracks(offlineContent: OfflineContent, download: Download) {
        ioHandler.post {
            val keySystemSelector = KeySystemSelector(offlineContent.contentDataFile)
            val trackKeys = this.getTrackKeys(download)
            try {
                val selectorTrackStates = keySystemSelector.load(*KeySystemFactory.handlers)
                    .toMutableList()
                // With no track keys, every stored state is dropped and an empty list is saved.
                if (trackKeys.isEmpty()) {
                    selectorTrackStates.clear()
                } else {
                    selectorTrackStates.removeAll { selectorTrackState ->
                        trackKeys.contains(selectorTrackState.trackKey)
                    }
                }
                keySystemSelector.save(*selectorTrackStates.toTypedArray())
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun getTrackStates(download: Download): MutableList<TrackState> {
        return getTrackKeys(download).map { TrackState(it, download.state) }.toMutableList()
    }

    /**
     * Adaptive formats convert each stream key, MP4 and WebVTT use one fixed key, and any other
     * mime type gives an empty list, which both callers treat as covering all tracks.
     */
    private fun getTrackKeys(download: Download): List<TrackKey> {
        when (download.request.mimeType) {
            ManifestMimeType.Dash.mimeType -> {
                return download.request.streamKeys.map { it.toDashStreamKey() }
            }
            ManifestMimeType.Hls.mimeType -> {
                return download.request.streamKeys.map { it.toHlsStreamKey() }
            }
            ManifestMimeType.SmoothStreaming.mimeType -> {
                return download.request.streamKeys.map { it.toSmoothStreamKey() }
            }
            ManifestMimeType.VideoMimeType.Mp4.mimeType -> {
                return listOf(Mp4TrackKey())
            }
            ManifestMimeType.TextMimeType.WebVtt.mimeType -> {
                return listOf(WebVttTrackKey())
            }
        }
        return emptyList()
    }

    /**
     * Removes stored states whose key appears in the new list, then appends the new ones, so a
     * replaced key is not duplicated but moves to the end. Example: stored A, B with new B' gives
     * A, B'.
     */
    private fun replaceTrackStates(
        selectorTrackStates: MutableList<TrackState>,
        trackStates: List<TrackState>,
    ): MutableList<TrackState> {
        selectorTrackStates.removeAll { selectorTrackState ->
            trackStates.any { selectorTrackState.trackKey == it.trackKey }
        }
        selectorTrackStates.addAll(trackStates)
        return selectorTrackStates
    }

    /**
     * HLS and Smooth Streaming keys keep only the group and stream index, while DASH keys also
     * keep the period index.
     */
    companion object {
        fun StreamKey.toHlsStreamKey(): HlsStreamKey {
            return HlsStreamKey(this.groupIndex, this.streamIndex)
        }

        fun StreamKey.toDashStreamKey(): DashStreamKey {
            return DashStreamKey(this.periodIndex, this.groupIndex, this.streamIndex)
        }

        fun StreamKey.toSmoothStreamKey(): SmoothStreamKey {
            return SmoothStreamKey(this.groupIndex, this.streamIndex)
        }
    }
}
