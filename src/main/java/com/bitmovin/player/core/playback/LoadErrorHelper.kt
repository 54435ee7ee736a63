/*
 * Derives request details from a Media3 load error for the retry and fallback policy: an
 * HttpRequest rebuilt from the load event, the request type stored in the data spec's custom data,
 * and whether an HTTP response code is in a configured list.
 */
package com.bitmovin.player.core.playback

import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.DataSpecCustomData

import java.io.IOException

internal object LoadErrorHelper {

    fun getHttpRequest(
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): HttpRequest {
        val dataSpec = loadErrorInfo.loadEventInfo.dataSpec
        val method = HttpMethodUtils.getHttpMethodName(dataSpec)
        // Headers with several values are joined with commas, so a header with values a and b
        // becomes "a,b"; the body is passed as null.
        return HttpRequest(
            loadErrorInfo.loadEventInfo.uri.toString(),
            loadErrorInfo.loadEventInfo.responseHeaders.map {
                it.key to it.value.joinToString(",")
            }.toMap(),
            null,
            method
        )
    }

    fun isFallbackStatusCode(
        exception: IOException,
        statusCodes: List<Int>
    ): Boolean {
        return hasMatchingResponseCode(exception, statusCodes)
    }

    fun getRequestType(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): HttpRequestType =
        resolveRequestType(loadErrorInfo)


    private fun resolveRequestType(
        loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo
    ): HttpRequestType {
        // Prefer the data spec of the failed HTTP request, otherwise fall back to the load event's one
        val dataSpec = (loadErrorInfo.exception as? HttpDataSource.HttpDataSourceException)?.dataSpec
            ?: loadErrorInfo.loadEventInfo.dataSpec
        // The type comes only from DataSpecCustomData attached to the chosen spec; any other or
        // missing custom data gives Unknown.
        return (dataSpec!!.customData as? DataSpecCustomData)?.httpRequestType ?: HttpRequestType.Unknown
    }

    private fun hasMatchingResponseCode(exception: IOException, statusCodes: List<Int>): Boolean {
        // Only invalid-response-code errors can match; any other IOException, or an empty status
        // list, gives false.
        return exception is HttpDataSource.InvalidResponseCodeException &&
            exception.responseCode in statusCodes
    }

}
