package com.valdano.top.player.common

/** The payload of a timed metadata message in the stream (id3, emsg, SCTE). */
data class MediaTimedMetadataContent(val type: String?, val data: Map<*, *>) {
    companion object {
        fun fromMap(data: Map<*, *>): MediaTimedMetadataContent = MediaTimedMetadataContent(data["type"] as? String, data)
    }
}
