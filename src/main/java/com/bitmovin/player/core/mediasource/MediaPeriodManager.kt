/*
 * Keeps one DeferredMediaPeriod per period uid of a wrapped MediaSource, creating it on first
 * request and dropping it when released. updateTimeline records each new timeline, and when
 * periods first appear it can start preparing period 0 ahead of the player. Map lookups, creation
 * and removal all run under this manager's monitor.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator

/**
 * MediaPeriodManager creates and holds the [DeferredMediaPeriod]s of a media source, keyed by period uid.
 */
internal class MediaPeriodManager(
    private val mediaSource: MediaSource,
    private val mediaSourceListener: MediaSourceCallback,
    private val seekToStartWhenEmpty: Boolean,
) {

    private var timeline: Timeline? = null
    private val periodsByUid: MutableMap<Any, DeferredMediaPeriod> = mutableMapOf()

    fun updateTimeline(timeline: Timeline) {
        val oldTimeline = this.timeline
        this.timeline = timeline

        // Example: no previous timeline or 0 periods, then 2 periods, triggers the first-period
        // prepare; going from 3 periods to 3 does not.
        if ((oldTimeline == null || oldTimeline.periodCount == 0) && timeline.periodCount > 0) {
            prepareFirstPeriod()
        }
    }

    @Synchronized
    fun assignAllocator(externalMediaPeriodId: MediaSource.MediaPeriodId, allocator: Allocator, positionUs: Long) {
        val uid = externalMediaPeriodId.periodUid
        getOrCreatePeriodForUid(uid).setAllocator(externalMediaPeriodId, allocator, positionUs)
    }

    fun getOrCreatePeriod(mediaPeriodId: MediaSource.MediaPeriodId): DeferredMediaPeriod {
        val uid = mediaPeriodId.periodUid
        return getOrCreatePeriodForUid(uid)
    }

    @Synchronized
    fun releasePeriod(mediaPeriod: MediaPeriod) {
        // The wrapped source releases first; a period that is not a DeferredMediaPeriod leaves the
        // map untouched.
        mediaSource.releasePeriod(mediaPeriod.unwrap())

        if (mediaPeriod is DeferredMediaPeriod) {
            periodsByUid.remove(mediaPeriod.getInternalMediaPeriodId().periodUid)
        }
    }

    private fun getPeriodByIndex(index: Int): DeferredMediaPeriod {
        // Throws when no timeline is known; the only caller, prepareFirstPeriod, runs after
        // updateTimeline has stored one.
        val timeline = timeline ?: throw IllegalStateException("Can not create a period for index, if no timeline is known")
        val uid = timeline.getUidOfPeriod(index)
        return getOrCreatePeriodForUid(uid)
    }

    @Synchronized
    private fun getOrCreatePeriodForUid(periodUid: Any): DeferredMediaPeriod {
        // Each callback captures periodUid, so listener events name the period they came from.
        return periodsByUid.getOrPut(periodUid) {
            createMediaPeriodHolder(
                mediaSource,
                periodUid,
                { mediaPeriod -> mediaSourceListener.onPeriodPrepared(periodUid, mediaPeriod) },
                { mediaSourceListener.onContinueLoadingRequested() },
                { activeTrackSelections -> mediaSourceListener.onTrackSelected(periodUid, activeTrackSelections) },
            )
        }
    }

    @Synchronized
    private fun prepareFirstPeriod() {
        // With seekToStartWhenEmpty false, no early preparation happens and periods wait for the
        // player's prepare.
        if (!seekToStartWhenEmpty) return
        getPeriodByIndex(0).requestPrepare()
    }
}
