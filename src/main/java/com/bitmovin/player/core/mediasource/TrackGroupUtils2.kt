/*
 * Helpers for media periods: one appends subtitle formats to a track group array as a single extra
 * group, and the other pairs one of a window's period uids with a media period uid to build a
 * CombinedPeriodId.
 */
package com.bitmovin.player.core.mediasource

import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.source.TrackGroupArray

internal object TrackGroupUtils2 {
    fun addSubtitleTracks(original: TrackGroupArray, subtitleFormats: List<Format>): TrackGroupArray {
        return appendSubtitleTrackGroups(original, subtitleFormats)
    }

    private fun findPeriodId(
        timeline: Timeline,
        mediaPeriodUid: Any,
        window: Timeline.Window,
    ): CombinedPeriodId? {
        // A window with only one period always returns that period's uid, without checking it
        // against mediaPeriodUid.
        if (window.firstPeriodIndex == window.lastPeriodIndex) {
            val uid = timeline.getUidOfPeriod(window.firstPeriodIndex)
            return CombinedPeriodId.create(uid, mediaPeriodUid)
        }

        // This is an offset from the first period index. For first 3 and last 5 it is 2, so i runs
        // over 0 to 2 and checks indices 3, 4 and 5.
        val last = window.lastPeriodIndex - window.firstPeriodIndex
        for (i in 0..last) {
            val uid = timeline.getUidOfPeriod(window.firstPeriodIndex + i)
            // Pick the period whose uid pairs with the given media period uid
            if (uid is Pair<*, *> && uid.second == mediaPeriodUid) {
                return CombinedPeriodId.create(uid, mediaPeriodUid)
            }
        }

        // Null leads the aggregator to emit a missing-timing warning.
        return null
    }

    fun getMediaPeriodId(
        timeline: Timeline,
        mediaPeriodUid: Any,
        window: Timeline.Window
    ): CombinedPeriodId? {
        return findPeriodId(timeline, mediaPeriodUid, window)
    }

    private fun appendSubtitleTrackGroups(original: TrackGroupArray, subtitleFormats: List<Format>): TrackGroupArray {
        // With no subtitle formats, the original array itself is returned unchanged.
        if (subtitleFormats.isEmpty()) return original

        // All formats go into one group placed after the originals; two groups plus three formats
        // give three groups, the last holding three tracks.
        val newTrackGroup = TrackGroup(*subtitleFormats.toTypedArray())
        val trackGroups = (0 until original.length).map { original.get(it) } + newTrackGroup
        return TrackGroupArray(*trackGroups.toTypedArray())
    }
}
