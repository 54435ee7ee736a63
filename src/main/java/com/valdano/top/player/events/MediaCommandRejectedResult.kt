/*
 * Decodes a rejected media command and its arguments from an untyped map, following the same field
 * rules as the received-command result.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class MediaCommandRejectedResult(
    val command: PlayerMediaCommand?,
    val args: List<Any> = listOf()
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A non-String command entry leaves command null without calling findByValue; a missing or
         * non-List args entry becomes an empty list.
         */
        fun fromMap(map: Map<*, *>): MediaCommandRejectedResult {
            return MediaCommandRejectedResult(
                command = (map["command"] as? String)?.let { PlayerMediaCommand.findByValue(it) },
                args = map["args"] as? List<Any> ?: listOf()
            )
        }
    }
}
