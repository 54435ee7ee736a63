/*
 * Holds the view and media sizes reported with a player resize event, built from an untyped map by
 * its companion factory.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.std.events.BaseEventResult

data class MediaResizedResult(
    val viewWidth: Double,
    val viewHeight: Double,
    val mediaWidth: Double,
    val mediaHeight: Double
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * Any entry that unwrapDouble turns into null becomes 0.0, while the seek and time results
         * use -1.0.
         */
        fun fromMap(data: Map<*, *>): MediaResizedResult = MediaResizedResult(
            viewWidth = unwrapDouble(data["viewWidth"]) ?: 0.0,
            viewHeight = unwrapDouble(data["viewHeight"]) ?: 0.0,
            mediaWidth = unwrapDouble(data["mediaWidth"]) ?: 0.0,
            mediaHeight = unwrapDouble(data["mediaHeight"]) ?: 0.0
        )
    }
}
