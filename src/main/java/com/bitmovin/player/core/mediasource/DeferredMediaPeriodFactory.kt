/*
 * Builds a DeferredMediaPeriod by passing each argument unchanged, in the same order, to its
 * constructor.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.core.datasource2.DelegatingAllocator

/**
 * Factory for creating [DeferredMediaPeriod]s.
 */
internal object DeferredMediaPeriodFactory {
    @JvmStatic
    fun create(
        mediaPeriod: MediaPeriod,
        lateinitAllocator: DelegatingAllocator,
        internalMediaPeriodId: MediaSource.MediaPeriodId,
        onInternallyPrepared: (MediaPeriod) -> Unit,
        onContinueLoadingRequested: () -> Unit,
        onTracksSelectedCallback: (Array<ExoTrackSelection?>) -> Unit,
    ) = DeferredMediaPeriod(
        mediaPeriod,
        lateinitAllocator,
        internalMediaPeriodId,
        onInternallyPrepared,
        onContinueLoadingRequested,
        onTracksSelectedCallback,
    )
}
