package com.bitmovin.player.integration.tub.util

import com.bitmovin.player.api.network.HttpRequest

/*
  Add a Request header to an existing HttpRequest.
 */
fun HttpRequest.addHeader(header: Pair<String, String>) {
    // Builds a new map so that null or read-only headers can still be extended; an existing key is
    // overwritten.
    val headers = mutableMapOf<String, String>()
    this.headers?.let { headers.putAll(it) }
    headers[header.first] = header.second
    this.headers = headers
}
