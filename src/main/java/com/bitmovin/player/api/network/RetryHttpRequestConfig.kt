package com.bitmovin.player.api.network

/** How failed HTTP requests are retried. */
sealed class RetryHttpRequestConfig {
    /** media3's default: retries with a delay growing with each failure. */
    object LinearIncreasingBackoffRetry : RetryHttpRequestConfig()

    /** Retries once per entry of [retryTimeouts], waiting that many seconds. */
    data class Retry(val retryTimeouts: List<Double>) : RetryHttpRequestConfig()

    /** Asks [retryTimeoutCallback] for each retry's delay; null stops retrying. */
    data class Custom(val retryTimeoutCallback: RetryTimeoutCallback) : RetryHttpRequestConfig() {
        /** What failed, and how often. */
        data class RetryContext(
            val errorCount: Int,
            val httpRequestType: HttpRequestType,
            val httpRequest: HttpRequest?,
            val exception: java.io.IOException,
        )
    }
}

/** Answers the delay in seconds before the next retry, or null for none. */
fun interface RetryTimeoutCallback {
    fun getTimeout(retryContext: RetryHttpRequestConfig.Custom.RetryContext): Double?
}
