/*
 * Wraps a PlayerError, built from the map's nested error entry, in an event result.
 */
package com.valdano.top.player.events

import com.valdano.top.player.errors.PlayerError
import com.valdano.top.std.events.BaseEventResult

data class ContentErrorResult(val error: PlayerError): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): ContentErrorResult {
            // A missing or non-map error entry passes null to PlayerError.fromMap.
            return ContentErrorResult(PlayerError.fromMap(map["error"] as? Map<*, *>))
        }
    }
}
