// Stand-in for the media3 fork's own ReadingPeriodTracker (com.bitmovin.media3, not served by any registry): the
// record of which media period each renderer reads. androidx.media3 reports no reading period per renderer, so
// the record holds only what is written to it.
package com.bitmovin.media3.exoplayer.analytics

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId

class DefaultReadingPeriodTracker : ReadingPeriodTracker {
    private val periods = mutableMapOf<Int, MediaPeriodId?>()

    override fun getReadingPeriodIdForRenderer(rendererIndex: Int): MediaPeriodId? = periods[rendererIndex]

    override fun updateReadingPeriodIdForRenderer(rendererIndex: Int, periodId: MediaPeriodId?) {
        periods[rendererIndex] = periodId
    }
}
