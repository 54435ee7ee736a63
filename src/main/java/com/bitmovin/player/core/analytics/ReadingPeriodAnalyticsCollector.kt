/*
 * Adds window lookup for media periods and reading-period tracking to the default media3 analytics
 * collector, which runs on the default clock. Reading-period queries and updates go straight to
 * the tracker passed in, so this class keeps no reading state of its own.
 */
package com.bitmovin.player.core.analytics

import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.bitmovin.media3.exoplayer.analytics.ReadingPeriodTracker
import com.bitmovin.media3.exoplayer.analytics.mediaPeriodQueueTracker
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import com.bitmovin.player.core.playback.getPeriod

class ReadingPeriodAnalyticsCollector(
    private val readingPeriodTracker: ReadingPeriodTracker,
) : DefaultAnalyticsCollector(Clock.DEFAULT), ReadingPeriodTracker {

    /**
     * Finds the timeline recorded for the period in the media period queue tracker, then the
     * period in it by uid. Returns that period's window index, or null if either lookup gives
     * null.
     */
    fun getWindowIndexForPeriod(mediaPeriodId: MediaPeriodId): Int? {
        return mediaPeriodQueueTracker
            .getMediaPeriodIdTimeline(mediaPeriodId)
            ?.getPeriod(mediaPeriodId.periodUid)
            ?.windowIndex
    }

    override fun getReadingPeriodIdForRenderer(rendererIndex: Int): MediaPeriodId? {
        return readingPeriodTracker.getReadingPeriodIdForRenderer(rendererIndex)
    }

    override fun updateReadingPeriodIdForRenderer(rendererIndex: Int, periodId: MediaPeriodId?) {
        readingPeriodTracker.updateReadingPeriodIdForRenderer(rendererIndex, periodId)
    }
}
