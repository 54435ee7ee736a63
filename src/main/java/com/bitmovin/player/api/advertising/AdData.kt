package com.bitmovin.player.api.advertising

/** Data describing an ad's media. */
interface AdData {
    val mimeType: String?
    val bitrate: Int?
    val minBitrate: Int?
    val maxBitrate: Int?
}
