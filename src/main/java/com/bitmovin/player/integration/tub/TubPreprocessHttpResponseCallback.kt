/*
 * Records the target duration from the latest HLS variant playlist and always returns null.
 */
package com.bitmovin.player.integration.tub

import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.HttpResponse
import com.bitmovin.player.api.network.PreprocessHttpResponseCallback

import java.util.concurrent.Future

class TubPreprocessHttpResponseCallback : PreprocessHttpResponseCallback {
    /**
     * Int.MAX_VALUE until a playlist with a usable tag is seen.
     */
    var targetDuration: Int = Int.MAX_VALUE
        private set

    /**
     * The lookbehind captures only the digits: "#EXT-X-TARGETDURATION:6" gives 6.
     */
    private val targetDurationRegex = "(?<=#EXT-X-TARGETDURATION:)(\\d+)".toRegex()

    override fun preprocessHttpResponse(
        type: HttpRequestType,
        response: HttpResponse
    ): Future<HttpResponse>? {
        if (type == HttpRequestType.ManifestHlsVariant) {
            val manifest = String(response.body)
            val matchResult = targetDurationRegex.find(manifest)
            // A missing tag or a number too large for Int keeps the previous value.
            this.targetDuration = matchResult?.value?.toIntOrNull() ?: this.targetDuration
        }

        return null
    }
}
