/*
 * Changes only how a progressive media period answers load errors. Errors that ErrorClassifier
 * deems retryable are retried with the error count reset. All others fall back to the base
 * period's handling, which consults the load error handling policy.
 * CustomProgressiveMediaSource.createPeriod builds these periods and supplies the image duration
 * and optional executor.
 */
package com.bitmovin.player.core.mediasource

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.ProgressiveMediaPeriod
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.util.ReleasableExecutor
import com.bitmovin.player.core.deficiency.ErrorClassifier
import java.io.IOException

/**
 * msToUs is passed unchanged to the base constructor in the slot that CustomProgressiveMediaSource
 * fills with the image duration in microseconds; executor may be null.
 */
class ErrorAwareProgressiveMediaPeriod(
    uri: Uri,
    dataSource: DataSource,
    progressiveMediaExtractor: ProgressiveMediaExtractor,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
    listener: ProgressiveMediaPeriod.Listener,
    allocator: Allocator,
    customCacheKey: String?,
    continueLoadingCheckIntervalBytes: Int,
    suppressPrepareError: Boolean,
    msToUs: Long,
    executor: ReleasableExecutor?,
) : ProgressiveMediaPeriod(
    uri,
    dataSource,
    progressiveMediaExtractor,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    mediaSourceEventDispatcher,
    listener,
    allocator,
    customCacheKey,
    continueLoadingCheckIntervalBytes,
    suppressPrepareError,
    msToUs,
    executor
) {
    override fun onLoadError(
        loadable: ExtractingLoadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        // Resetting the count means a run of retryable failures never uses up the policy's retry
        // limit. Any other error goes to the base handling with errorCount as Loader supplied it.
        return if (ErrorClassifier.isRetryable(error)) {
            Loader.RETRY_RESET_ERROR_COUNT
        } else {
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }
}
