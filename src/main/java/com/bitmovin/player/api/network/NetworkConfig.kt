package com.bitmovin.player.api.network

/** Hooks over the player's HTTP requests and responses. */
data class NetworkConfig(
    var preprocessHttpRequestCallback: PreprocessHttpRequestCallback? = null,
    var preprocessHttpResponseCallback: PreprocessHttpResponseCallback? = null,
    val retryHttpRequestConfig: RetryHttpRequestConfig = RetryHttpRequestConfig.LinearIncreasingBackoffRetry,
)
