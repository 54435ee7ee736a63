/*
 * Forwards ExoPlayer track changes that belong to one source to the MediaTrackTranslator, keyed by
 * that source's combined period id. The analytics listener is registered on construction, and
 * dispose removes it.
 */
package com.bitmovin.player.core.analytics2

import androidx.media3.common.Tracks
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getSourceIdForPeriod
import com.bitmovin.player.core.store.SourceStore

/**
 * A [SourceTrackListener] listens for track changes on a given source
 * and forwards them to the [MediaTrackTranslator] when the source tracks change
 */
internal class SourceTrackListener(
    private val sourceId: String,
    private val store: SourceStore,
    private val mediaTrackTranslator: MediaTrackTranslator,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val trackListener = object : AnalyticsListener {
        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
            // Events with no media period are ignored, because there is no period to match the
            // tracks to.
            val periodId = eventTime.mediaPeriodId ?: return
            val itemSourceId = getSourceIdForPeriod(eventTime.timeline, periodId)
            // Several sources can share the player timeline, so each listener handles only the
            // periods of its own source.
            if (sourceId != itemSourceId) return

            // If the period is not found in the source state, the tracks are dropped instead of
            // being translated.
            val mediaId = MediaPeriodTrackFinder.findCombinedPeriodId(store.getSourceState(), periodId) ?: return
            mediaTrackTranslator.translate(mediaId, tracks)
        }
    }

    init {
        exoPlayer.addAnalyticsListener(trackListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(trackListener)
    }
}
