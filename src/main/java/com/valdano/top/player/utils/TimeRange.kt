/*
 * Converts a media time span to and from a bridge map; fromMap turns a missing start or end into
 * 0.0.
 */
package com.valdano.top.player.utils

import com.valdano.top.player.bridge.unwrapDouble

/** A span of media time in seconds. */
data class TimeRange(val start: Double, val end: Double) {
    fun toMap(): Map<String, Any?> = mapOf("start" to start, "end" to end)

    companion object {
        fun fromMap(data: Map<*, *>): TimeRange =
            TimeRange(unwrapDouble(data["start"]) ?: 0.0, unwrapDouble(data["end"]) ?: 0.0)
    }
}
