/*
 * Carries the current and requested times reported when a seek starts, parsed from an untyped map
 * by fromMap.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.std.events.BaseEventResult

class MediaSeekingStartedResult(
    val time: Double,
    val requestedTime: Double
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * As with the finished seek, any time that unwrapDouble cannot read becomes -1.0.
         */
        fun fromMap(data: Map<*, *>): MediaSeekingStartedResult = MediaSeekingStartedResult(
            time = unwrapDouble(data["time"]) ?: -1.0,
            requestedTime = unwrapDouble(data["requestedTime"]) ?: -1.0
        )
    }
}
