/*
 * Wraps a MediaPeriod so that preparation can be started early by requestPrepare and later joined
 * by the player's own prepare call, while most other calls go straight to the wrapped period. The
 * flags prepareRequested and prepared, guarded by one lock, decide whether prepare starts loading,
 * stores the requested position, or seeks directly. A position stored while preparation is in
 * flight is applied by onPrepared once the wrapped period reports readiness. The player's callback
 * is handed to the callbacks holder on each prepare, and onPrepared and onContinueLoadingRequested
 * notify the constructor callbacks before forwarding to it.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.LoadingInfo
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.Allocator
import com.bitmovin.player.core.datasource2.DelegatingAllocator
import java.io.IOException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * [MediaPeriod] wrapper that can be prepared internally via [requestPrepare] before the player calls [prepare].
 */
internal class DeferredMediaPeriod(
    private val mediaPeriod: MediaPeriod,
    private val lateinitAllocator: DelegatingAllocator,
    private val internalMediaPeriodId: MediaSource.MediaPeriodId,
    private val onInternallyPrepared: (MediaPeriod) -> Unit,
    private val onContinueLoadingRequestedCallback: () -> Unit,
    private val onTracksSelectedCallback: (Array<ExoTrackSelection?>) -> Unit,
) : MediaPeriod, MediaPeriod.Callback, WrappedMediaPeriod {

    /**
     * Set only in onPrepared, after any pending seek has been issued, so later prepare calls
     * become plain seeks.
     */
    private var prepared: Boolean = false
    /**
     * Set once by requestPrepare and never cleared, so the wrapped period's prepare runs at most
     * once however many times prepare or requestPrepare are called.
     */
    private var prepareRequested: Boolean = false
    private var pendingPeriodId: MediaSource.MediaPeriodId? = null
    /**
     * Holds a start position that cannot be applied yet; onPrepared consumes and clears it, and
     * each prepare branch either replaces or clears it.
     */
    private var pendingSeekPositionUs: Long? = null

    private val callbacks = DeferredCallbackMediaPeriod(this)

    /**
     * Reentrant because prepare holds the lock while calling requestPrepare, and a wrapped period
     * that reports onPrepared on the same thread would re-enter it again.
     */
    private val lock = ReentrantLock()

    override fun getWrappedPeriod(): MediaPeriod = mediaPeriod

    /**
     * The manager reads this id's periodUid to remove the matching map entry on release.
     */
    fun getInternalMediaPeriodId(): MediaSource.MediaPeriodId = internalMediaPeriodId

    override fun continueLoading(loadingInfo: LoadingInfo): Boolean {
        return mediaPeriod.continueLoading(loadingInfo)
    }

    override fun discardBuffer(positionUs: Long, toKeyframe: Boolean) {
        mediaPeriod.discardBuffer(positionUs, toKeyframe)
    }

    override fun getAdjustedSeekPositionUs(positionUs: Long, seekParameters: SeekParameters): Long {
        return mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters)
    }

    override fun getBufferStartPositionUs(): Long {
        return mediaPeriod.bufferStartPositionUs
    }

    override fun getBufferedPositionUs(): Long {
        return mediaPeriod.bufferedPositionUs
    }

    override fun getNextLoadPositionUs(): Long {
        return mediaPeriod.nextLoadPositionUs
    }

    override fun getTrackGroups(): TrackGroupArray {
        return mediaPeriod.trackGroups
    }

    override fun isLoading(): Boolean {
        return mediaPeriod.isLoading
    }

    @Throws(IOException::class)
    override fun maybeThrowPrepareError() {
        mediaPeriod.maybeThrowPrepareError()
    }

    override fun onContinueLoadingRequested(source: MediaPeriod) {
        onContinueLoadingRequestedCallback.invoke()
        callbacks.onContinueLoadingRequested(source)
    }

    /**
     * Runs when the wrapped period finishes preparing because requestPrepare registered this
     * object as its callback.
     */
    override fun onPrepared(sourcePeriod: MediaPeriod) = lock.withLock {
        onInternallyPrepared.invoke(getWrappedPeriod())
        callbacks.onPrepared(sourcePeriod)
        pendingSeekPositionUs?.also(this::seekToUs)
        pendingSeekPositionUs = null
        prepared = true
    }

    /**
     * Example: an internal requestPrepare() starts at 0; the player then calls prepare at
     * 5_000_000, which is stored and sought to in onPrepared. If onPrepared had already run, the
     * same call seeks immediately.
     */
    override fun prepare(callback: MediaPeriod.Callback, positionUs: Long) {
        // Prepare only the first time, following calls are done by seek
        lock.withLock {
            if (prepared) {
                seekToUs(positionUs)
                pendingSeekPositionUs = null
            } else if (prepareRequested) {
                // prepare has already been requested, keep the position to seek to once prepared.
                pendingSeekPositionUs = positionUs
            } else {
                // callback of prepare completion will be set explicitly and will be forwarded in onPrepared.
                requestPrepare(positionUs)
                pendingSeekPositionUs = null
            }
        }
        // Set on every call, after the lock is released, so the latest player callback receives
        // the forwarded events.
        callbacks.setCallback(callback)
    }

    override fun readDiscontinuity(): Long {
        return mediaPeriod.readDiscontinuity()
    }

    override fun reevaluateBuffer(positionUs: Long) {
        mediaPeriod.reevaluateBuffer(positionUs)
    }

    override fun seekToUs(positionUs: Long): Long {
        return mediaPeriod.seekToUs(positionUs)
    }

    /**
     * The track listener is notified only after the wrapped selection returns, and receives the
     * same selections array.
     */
    override fun selectTracks(
        selections: Array<ExoTrackSelection?>,
        mayRetainStreamFlags: BooleanArray,
        streams: Array<SampleStream?>,
        streamResetFlags: BooleanArray,
        positionUs: Long,
    ) = getWrappedPeriod().selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs)
            .also { onTracksSelectedCallback.invoke(selections) }

    /**
     * Points the shared delegating allocator at the player's allocator and records the start
     * position, which onPrepared applies unless a later prepare call replaces or clears it first.
     */
    fun setAllocator(
        mediaPeriodId: MediaSource.MediaPeriodId,
        allocator: Allocator,
        positionUs: Long,
    ) {
        pendingPeriodId = mediaPeriodId
        lateinitAllocator.setAllocator(allocator)
        pendingSeekPositionUs = positionUs
    }

    /**
     * Defaults to position 0 when called without an argument; later calls return without doing
     * anything.
     */
    fun requestPrepare(positionUs: Long = 0) {
        lock.withLock {
            if (prepareRequested) return
            prepareRequested = true
            getWrappedPeriod().prepare(this, positionUs)
        }
    }
}
