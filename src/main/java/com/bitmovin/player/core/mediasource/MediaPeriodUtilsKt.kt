/*
 * Creates a period from a source and wraps it in a DeferredMediaPeriod via
 * DeferredMediaPeriodFactory. unwrap turns a WrappedMediaPeriod back into its inner period.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.core.datasource2.DelegatingAllocator

internal fun createMediaPeriodHolder(
    source: MediaSource,
    periodUid: Any,
    setTimeline: (Timeline) -> Unit,
    onError: () -> Unit,
    getPeriodIndex: (Timeline) -> Int
): DeferredMediaPeriod {
    return source.createPeriodHolder(
        periodUid = periodUid,
        setTimeline = setTimeline,
        onError = onError,
        getPeriodIndex = getPeriodIndex
    )
}

/**
 * Falls back to the receiver both for periods that are not WrappedMediaPeriod and when
 * getWrappedPeriod returns null.
 */
internal fun MediaPeriod.unwrap(): MediaPeriod {
    return (this as? WrappedMediaPeriod)?.getWrappedPeriod() ?: this
}

private fun MediaSource.createPeriodHolder(
    periodUid: Any,
    setTimeline: (Timeline) -> Unit,
    onError: () -> Unit,
    getPeriodIndex: (Timeline) -> Int,
): DeferredMediaPeriod {
    // The id carries only the uid, with no window sequence number or ad indices, and the period
    // below starts at position 0.
    val periodId = MediaSource.MediaPeriodId(periodUid)
    // The same allocator instance goes to createPeriod and to the factory, so the factory holds
    // the allocator this period was created with.
    val allocator = DelegatingAllocator()
    val mediaPeriod = createPeriod(periodId, allocator, 0L)

    return DeferredMediaPeriodFactory.create(
        mediaPeriod,
        allocator,
        periodId,
        setTimeline,
        onError,
        getPeriodIndex
    )
}
