// Stand-in for the media3 fork's opened DefaultAnalyticsCollector.mediaPeriodQueueTracker (com.bitmovin.media3,
// not served by any registry). In androidx.media3 the field and its class are private, so the one call the
// SDK makes, getMediaPeriodIdTimeline, is reached by reflection.
package com.bitmovin.media3.exoplayer.analytics

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId

class MediaPeriodQueueTracker internal constructor(private val tracker: Any) {
    fun getMediaPeriodIdTimeline(mediaPeriodId: MediaPeriodId): Timeline? =
        tracker.javaClass.getDeclaredMethod("getMediaPeriodIdTimeline", MediaPeriodId::class.java)
            .apply { isAccessible = true }
            .invoke(tracker, mediaPeriodId) as Timeline?
}

val DefaultAnalyticsCollector.mediaPeriodQueueTracker: MediaPeriodQueueTracker
    get() = MediaPeriodQueueTracker(
        DefaultAnalyticsCollector::class.java.getDeclaredField("mediaPeriodQueueTracker")
            .apply { isAccessible = true }
            .get(this)!!,
    )
