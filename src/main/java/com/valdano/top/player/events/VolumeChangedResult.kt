/*
 * Builds a volume change event from a map, and uses a volume of 1.0 when unwrapDouble gives null.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.std.events.BaseEventResult

data class VolumeChangedResult(
    val volume: Double

) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): VolumeChangedResult {
            return VolumeChangedResult(unwrapDouble(data["volume"]) ?: 1.0)
        }
    }
}
