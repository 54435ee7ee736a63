/*
 * Parses a cue state change event from an untyped map and keeps the cue id with its previous and
 * current CueState.
 */
package com.valdano.top.player.events

import com.valdano.top.player.cues.CueState
import com.valdano.top.std.events.BaseEventResult

data class CueStateChangedResult(val id: String, val previousState: CueState?, val currentState: CueState): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): CueStateChangedResult {
            // A missing or non-string id becomes an empty string.
            val id = map["id"] as? String ?: ""
            // The previous state may stay null, and a missing or non-string value is looked up as
            // an empty string.
            val prevState = CueState.findByValue(map["previousState"] as? String ?: "")
            // The current state field is non-null, so a null lookup result falls back to
            // CueState.PENDING.
            val currState = CueState.findByValue(map["currentState"] as? String ?: "") ?: CueState.PENDING

            return CueStateChangedResult(id, prevState, currState)
        }
    }
}
