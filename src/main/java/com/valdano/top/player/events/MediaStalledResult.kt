/*
 * Wraps the optional message of a stalled-media event; fromMap keeps it only when the "message"
 * entry is a String, otherwise null.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class MediaStalledResult(
    val message: String?
) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): MediaStalledResult = MediaStalledResult(
            message = data["message"] as? String
        )
    }
}
