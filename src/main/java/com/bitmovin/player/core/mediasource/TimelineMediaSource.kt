/*
 * Wraps a MediaSource so every timeline it reports passes through timelineWrapper before reaching
 * the period manager, a listener and the player. prepareSource installs an internal caller that
 * does this wrapping, and enable, disable and releaseSource hand the wrapped source that internal
 * caller instead of the one they receive, so prepareSource must run before them. Period creation
 * and release are routed through MediaPeriodManager, which hands out one DeferredMediaPeriod per
 * period uid.
 */
package com.bitmovin.player.core.mediasource

import android.os.Handler
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.upstream.Allocator
import java.io.IOException

internal class TimelineMediaSource(
    private val mediaSource: MediaSource,
    private val periodManager: MediaPeriodManager,
    private val mediaSourceListener: MediaSourceCallback,
    private val timelineWrapper: (Timeline) -> Timeline,
) : MediaSource {

    /**
     * Reading this before prepareSource has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var internalCaller: MediaSourceCaller

    override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
        mediaSource.addDrmEventListener(handler, eventListener)
    }

    override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
        mediaSource.addEventListener(handler, eventListener)
    }

    override fun createPeriod(
        id: MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long,
    ): DeferredMediaPeriod {
        // The allocator is assigned before the lookup, so a period the manager already created
        // early, such as period 0, still receives the player's allocator and start position.
        periodManager.assignAllocator(id, allocator, startPositionUs)
        return periodManager.getOrCreatePeriod(id)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        periodManager.releasePeriod(mediaPeriod)
    }

    override fun disable(caller: MediaSourceCaller) {
        // The caller argument is ignored; only the internal caller was registered with the wrapped
        // source.
        mediaSource.disable(internalCaller)
    }

    override fun enable(caller: MediaSourceCaller) {
        mediaSource.enable(internalCaller)
    }

    /**
     * Returns null when the wrapped source has no initial timeline; otherwise the result is
     * wrapped like every later timeline.
     */
    override fun getInitialTimeline() = mediaSource.initialTimeline?.let(this::wrapTimeline)

    override fun getMediaItem(): MediaItem {
        return mediaSource.mediaItem
    }

    @Throws(IOException::class)
    override fun maybeThrowSourceInfoRefreshError() {
        mediaSource.maybeThrowSourceInfoRefreshError()
    }

    override fun prepareSource(
        caller: MediaSourceCaller,
        mediaTransferListener: TransferListener?,
        playerId: PlayerId,
    ) {
        // The manager sees the timeline first, so preparing period 0 can begin before the listener
        // and the player are notified.
        this.internalCaller = MediaSourceCaller { _, wrappedTimeline ->
            val timeline = wrapTimeline(wrappedTimeline)
            periodManager.updateTimeline(timeline)
            mediaSourceListener.onSourceInfoRefreshed(this, timeline)
            caller.onSourceInfoRefreshed(this, timeline)
        }

        mediaSource.prepareSource(internalCaller, mediaTransferListener, playerId)
        // The listener is told only after the wrapped source's prepareSource has returned.
        mediaSourceListener.onSourcePrepared(this)
    }

    override fun releaseSource(caller: MediaSourceCaller) {
        mediaSource.releaseSource(internalCaller)
        mediaSourceListener.onSourceReleased(this)
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        mediaSource.removeDrmEventListener(eventListener)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        mediaSource.removeEventListener(eventListener)
    }

    /**
     * Every timeline this source exposes, initial or refreshed, passes through this single
     * function.
     */
    private fun wrapTimeline(timeline: Timeline) = timelineWrapper.invoke(timeline)
}
