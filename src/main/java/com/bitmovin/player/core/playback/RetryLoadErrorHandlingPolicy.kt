/*
 * Applies the player's retry and load-error fallback configuration to Media3's default load error
 * policy. Linear backoff keeps the parent's retry count and delays, while the other two retry
 * options allow unlimited retries and let the configured timeouts or callback decide each delay,
 * where C.TIME_UNSET ends retrying. Fallback eligibility follows the parent unless a status-code
 * list or a callback is configured.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.RetryHttpRequestConfig
import com.bitmovin.player.core.util.TimeConverter

import java.io.IOException

internal class RetryLoadErrorHandlingPolicy(
    playerConfig: PlayerConfig
) : DefaultLoadErrorHandlingPolicy() {
    private val retryConfig: RetryHttpRequestConfig = playerConfig.networkConfig.retryHttpRequestConfig
    private val fallbackConfig: LoadErrorFallbackConfig? = playerConfig.tweaksConfig.loadErrorFallbackConfig

    override fun getMinimumLoadableRetryCount(dataType: Int): Int = when (retryConfig) {
        RetryHttpRequestConfig.LinearIncreasingBackoffRetry -> super.getMinimumLoadableRetryCount(dataType)
        is RetryHttpRequestConfig.Retry,
        is RetryHttpRequestConfig.Custom -> Int.MAX_VALUE
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long = when (retryConfig) {
        RetryHttpRequestConfig.LinearIncreasingBackoffRetry -> super.getRetryDelayMsFor(loadErrorInfo)
        is RetryHttpRequestConfig.Retry -> {
            // errorCount starts at 1, so the first retry uses timeout index 0; with timeouts [1.0,
            // 2.0] a third error finds no entry and returns TIME_UNSET. Negative timeouts become
            // 0.
            retryConfig.retryTimeouts.getOrNull(loadErrorInfo.errorCount - 1)?.coerceAtLeast(0.0)
                ?.let { TimeConverter.toMillis(it) }
                ?: C.TIME_UNSET
        }

        is RetryHttpRequestConfig.Custom -> {
            // The callback sees the error count, request type, rebuilt request and exception; a
            // null result yields TIME_UNSET.
            retryConfig.retryTimeoutCallback.getTimeout(
                RetryHttpRequestConfig.Custom.RetryContext(
                    loadErrorInfo.errorCount,
                    LoadErrorHelper.getRequestType(loadErrorInfo),
                    LoadErrorHelper.getHttpRequest(loadErrorInfo),
                    loadErrorInfo.exception
                )
            )?.coerceAtLeast(0.0)
                ?.let { TimeConverter.toMillis(it) }
                ?: C.TIME_UNSET
        }
    }

    /**
     * A Custom config without a callback, or a callback returning false, makes the exception
     * ineligible.
     */
    override fun isEligibleForFallback(exception: IOException): Boolean = when (fallbackConfig) {
        null -> super.isEligibleForFallback(exception)
        is LoadErrorFallbackConfig.HttpStatusCode -> LoadErrorHelper.isFallbackStatusCode(
            exception,
            fallbackConfig.statusCodes
        )

        is LoadErrorFallbackConfig.Custom -> fallbackConfig.callback?.invoke(exception) == true
    }
}
