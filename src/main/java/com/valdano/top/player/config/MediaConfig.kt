/*
 * Holds bitrate limits, an offset and a start bitrate, converted to and from maps, with numbers
 * passed through guardInfinity on the way out and unwrapDouble on the way in.
 */
package com.valdano.top.player.config

import com.valdano.top.player.bridge.guardInfinity
import com.valdano.top.player.bridge.unwrapDouble

data class MediaConfig(
    val minBitrate: Number? = -1,
    val maxBitrate: Number? = Double.POSITIVE_INFINITY,
    val offset: Number? = null,
    val startBitrate: Number? = null
) {
    fun toMap(): Map<String, Any?> {
        // Both bitrate limits are always written, even when null, so the map always has these two
        // keys.
        val result =
            mutableMapOf<String, Any?>("minBitrate" to minBitrate.guardInfinity(), "maxBitrate" to maxBitrate.guardInfinity())
        offset?.let {
            // Only Double values go through guardInfinity here, and other Number types are stored
            // unchanged.
            result["offset"] = if (it is Double) {
                it.guardInfinity()
            } else {
                it
            }
        }
        startBitrate?.let {
            result["startBitrate"] = if (it is Double) {
                it.guardInfinity()
            } else {
                it
            }
        }
        return result
    }

    companion object {
        fun fromMap(data: Map<*, *>): MediaConfig {
            // Every field is passed explicitly, so the -1 and infinity defaults never apply to a
            // config built here.
            return MediaConfig(
                minBitrate = data["minBitrate"].unwrapDouble(),
                maxBitrate = data["maxBitrate"].unwrapDouble(),
                offset = data["offset"].unwrapDouble(),
                startBitrate = data["startBitrate"].unwrapDouble()
            )
        }
    }
}
