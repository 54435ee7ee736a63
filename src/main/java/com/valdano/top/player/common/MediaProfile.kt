/*
 * Carries one rendition's id, bitrate and size to and from bridge maps.
 */
package com.valdano.top.player.common

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.bridge.unwrapInt

/** One rendition of the stream. */
data class MediaProfile(
    val id: String,
    val bitrate: Double?,
    val width: Int?,
    val height: Int?,
) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id, "bitrate" to bitrate, "width" to width, "height" to height)

    companion object {
        // bitrate, width and height take whatever unwrapDouble and unwrapInt return, null
        // included, with no fallback. A missing id becomes an empty string.
        fun fromMap(data: Map<*, *>): MediaProfile = MediaProfile(
            id = data["id"]?.toString() ?: "",
            bitrate = unwrapDouble(data["bitrate"]),
            width = unwrapInt(data["width"]),
            height = unwrapInt(data["height"]),
        )
    }
}
