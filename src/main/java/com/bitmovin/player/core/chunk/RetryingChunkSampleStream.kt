/*
 * Chunk sample stream that changes only how failed chunk loads are handled. Errors that
 * ErrorClassifier marks as retryable are retried with the loader's error count reset. All other
 * errors fall through to ChunkSampleStream's own handling. Constructor arguments are passed
 * unchanged to the base class.
 */
package com.bitmovin.player.core.chunk

import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.SequenceableLoader
import androidx.media3.exoplayer.source.chunk.Chunk
import androidx.media3.exoplayer.source.chunk.ChunkSampleStream
import androidx.media3.exoplayer.source.chunk.ChunkSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.util.ReleasableExecutor
import com.bitmovin.player.core.deficiency.ErrorClassifier
import java.io.IOException

internal class RetryingChunkSampleStream(
    primaryTrackType: Int,
    embeddedTrackTypes: IntArray?,
    embeddedTrackFormats: Array<out Format>?,
    chunkSource: ChunkSource,
    callback: SequenceableLoader.Callback<ChunkSampleStream<ChunkSource>>,
    allocator: Allocator,
    positionUs: Long,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
    retryOnError: Boolean,
    executor: ReleasableExecutor?
) : ChunkSampleStream<ChunkSource>(
    primaryTrackType,
    embeddedTrackTypes,
    embeddedTrackFormats,
    chunkSource,
    callback,
    allocator,
    positionUs,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    mediaSourceEventDispatcher,
    retryOnError,
    executor
) {
    /**
     * Called when a chunk load fails. For retryable errors the incoming errorCount is ignored and
     * the count restarts from zero, so a run of retryable failures never accumulates toward a
     * failure limit and is not turned into a fatal error here.
     */
    override fun onLoadError(
        loadable: Chunk,
        loadDurationMs: Long,
        elapsedRealtimeMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        // Retryable errors are retried without counting towards the error limit
        return if (ErrorClassifier.isRetryableError(error)) {
            // Tells the Loader to retry the same chunk and reset its error count.
            Loader.RETRY_RESET_ERROR_COUNT
        } else {
            // Non-retryable errors get the base class decision, including whether to retry, cancel
            // or fail.
            super.onLoadError(loadable, loadDurationMs, elapsedRealtimeMs, error, errorCount)
        }
    }
}
