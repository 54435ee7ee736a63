/*
 * Builds a preview image entry from a bridge map. Without a string url, fromMap returns null; each
 * missing time, offset or size falls back to zero.
 */
package com.valdano.top.player.thumbnail

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.bridge.unwrapInt

/** The preview image for a time of the media. */
data class Thumbnail(
    val url: String,
    val start: Double,
    val end: Double,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
) {
    companion object {
        fun fromMap(data: Map<*, *>): Thumbnail? {
            // Only the url decides whether a thumbnail exists at all.
            val url = data["url"] as? String ?: return null
            return Thumbnail(
                url,
                unwrapDouble(data["start"]) ?: 0.0,
                unwrapDouble(data["end"]) ?: 0.0,
                unwrapInt(data["x"]) ?: 0,
                unwrapInt(data["y"]) ?: 0,
                unwrapInt(data["width"]) ?: 0,
                unwrapInt(data["height"]) ?: 0,
            )
        }
    }
}
