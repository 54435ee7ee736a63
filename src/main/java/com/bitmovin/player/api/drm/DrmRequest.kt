package com.bitmovin.player.api.drm

import com.bitmovin.player.api.network.HttpRequest

/** A DRM licence request; preprocess callbacks may add headers to it. */
class DrmRequest(
    val drmData: DrmData,
    url: String,
    headers: Map<String, String> = emptyMap(),
    body: ByteArray? = null,
    method: String = "POST",
) : HttpRequest(url, headers, body, method) {
    fun addHeader(header: Pair<String, String>) {
        headers = headers + header
    }
}
