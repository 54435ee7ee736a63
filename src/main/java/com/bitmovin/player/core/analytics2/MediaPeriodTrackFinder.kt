/*
 * Finds which combined period id in a source's state corresponds to a player media period id, by
 * wrapping its period uid in a MediaUid and testing it against the keys of both the original and
 * dynamic period maps.
 */
package com.bitmovin.player.core.analytics2

import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.mediasource.MediaUid
import com.bitmovin.player.core.mediasource.matches
import com.bitmovin.player.core.store.SourceStateStore3

internal object MediaPeriodTrackFinder {
    fun findCombinedPeriodId(sourceState: SourceStateStore3, id: MediaSource.MediaPeriodId): CombinedPeriodId? {
        return findMatchingPeriodId(sourceState, id)
    }

    private fun findMatchingPeriodId(sourceState: SourceStateStore3, id: MediaSource.MediaPeriodId): CombinedPeriodId? {
        val original = sourceState.originalPeriods.value.keys
        val dynamic = sourceState.dynamicPeriods.value.keys
        // A key present in both maps appears only once in the union.
        val combinedPeriodId = original + dynamic

        // Yields null when no key matches, including when both maps are empty.
        return combinedPeriodId.firstOrNull { combinedId ->
            matches(combinedId, MediaUid.create(id.periodUid))
        }
    }
}
