/*
 * Converts between Media3 DataSpec HTTP method constants and method names in both directions; GET,
 * POST and HEAD map to each other, and any other constant or name falls back to GET.
 */
package com.bitmovin.player.core.playback

import androidx.media3.datasource.DataSpec

internal object HttpMethodUtils {

    fun getHttpMethodName(dataSpec: DataSpec): String =
        when (dataSpec.httpMethod) {
            DataSpec.HTTP_METHOD_GET -> "GET"
            DataSpec.HTTP_METHOD_POST -> "POST"
            DataSpec.HTTP_METHOD_HEAD -> "HEAD"
            else -> "GET"
        }

    fun getHttpMethod(httpMethod: String): Int =
        when (httpMethod) {
            "GET" -> DataSpec.HTTP_METHOD_GET
            "POST" -> DataSpec.HTTP_METHOD_POST
            "HEAD" -> DataSpec.HTTP_METHOD_HEAD
            else -> DataSpec.HTTP_METHOD_GET
        }
}
