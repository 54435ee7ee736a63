// Stand-in for the media3 fork's per-renderer reading-period record (com.bitmovin.media3, not served by any
// registry): which media period each renderer currently reads.
package com.bitmovin.media3.exoplayer.analytics

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId

interface ReadingPeriodTracker {
    fun getReadingPeriodIdForRenderer(rendererIndex: Int): MediaPeriodId?
    fun updateReadingPeriodIdForRenderer(rendererIndex: Int, periodId: MediaPeriodId?)
}
