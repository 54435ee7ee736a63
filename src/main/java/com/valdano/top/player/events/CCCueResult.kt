/*
 * Builds a CCCueResult from an untyped map: a missing or non-string id or trackId entry becomes an
 * empty string.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class CCCueResult(val id: String, val trackId: String): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): CCCueResult {
            val id = map["id"] as? String ?: ""
            val trackId = map["trackId"] as? String ?: ""

            return CCCueResult(id, trackId)
        }
    }
}
