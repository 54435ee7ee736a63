/*
 * Rebuilds a DataSpec from an HttpRequest by replacing its URI, HTTP method, body and headers, and
 * keeps its other fields.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.DataSpec
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.core.playback.HttpMethodUtils
import com.bitmovin.player.core.util.toUri

internal fun DataSpec.toDataSpec(request: HttpRequest): DataSpec =
    applyRequest(request)

/**
 * A null headers map becomes an empty map, which replaces any headers set on the original spec.
 */
private fun DataSpec.applyRequest(request: HttpRequest): DataSpec =
    buildUpon()
        .setUri(request.url.toUri())
        .setHttpMethod(HttpMethodUtils.getHttpMethod(request.method))
        .setHttpBody(request.body)
        .setHttpRequestHeaders(request.headers ?: emptyMap())
        .build()
