package com.bitmovin.player.core.datasource2

import android.net.Uri
import androidx.media3.datasource.DataSpec
import com.bitmovin.player.api.network.HttpRequest
import com.bitmovin.player.core.playback.HttpMethodUtils

object DataSpecUtils {

    /**
     * Adds the provided 'prefix' at the start of the [dataSpec]'s [DataSpec.uri]
     *
     * @param dataSpec the [DataSpec] to manipulate
     * @param prefix the prefix scheme to apply to the [dataSpec]
     */
    fun prefixDataSpecUri(dataSpec: DataSpec, prefix: String): DataSpec {
        // Only the URI changes; the rest of the DataSpec is carried over by buildUpon().
        return dataSpec.buildPrefixedDataSpec(prefix)
    }

    private fun DataSpec.buildPrefixedDataSpec(prefix: String): DataSpec {
        return buildUpon().setUri(Uri.parse("$prefix:$uri")).build()
    }
}

/** The spec with a (preprocessed) request's URL, headers, body and method. */
internal fun DataSpec.withHttpRequest(request: HttpRequest): DataSpec =
    buildUpon()
        .setUri(Uri.parse(request.url))
        .setHttpRequestHeaders(request.headers)
        .setHttpBody(request.body)
        .setHttpMethod(HttpMethodUtils.getHttpMethod(request.method))
        .build()
