/*
 * Carries the playback time and the absolute time of a time update, parsed from an untyped map by
 * fromMap.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.std.events.BaseEventResult

data class MediaTimeChangedResult(
    val time: Double,
    val absoluteTime: Double
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * Either value that unwrapDouble cannot provide becomes -1.0.
         */
        fun fromMap(data: Map<*, *>): MediaTimeChangedResult = MediaTimeChangedResult(
            time = unwrapDouble(data["time"]) ?: -1.0,
            absoluteTime = unwrapDouble(data["absoluteTime"]) ?: -1.0
        )
    }
}
