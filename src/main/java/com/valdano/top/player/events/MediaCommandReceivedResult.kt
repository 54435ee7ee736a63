/*
 * Decodes a received media command and its arguments from an untyped map.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class MediaCommandReceivedResult(
    val command: PlayerMediaCommand?,
    val args: List<Any> = listOf()
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * args becomes an empty list when absent or not a List; only the list itself is
         * type-checked, so its elements pass through as they are.
         */
        fun fromMap(map: Map<*, *>): MediaCommandReceivedResult {
            return MediaCommandReceivedResult(
                command = (map["command"] as? String)?.let { PlayerMediaCommand.findByValue(it) },
                args = map["args"] as? List<Any> ?: listOf()
            )
        }
    }
}
