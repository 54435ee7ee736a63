/*
 * Turns an untyped map into a caption state change event that holds the previous and current
 * CCState.
 */
package com.valdano.top.player.events

import com.valdano.top.player.captions.CCState
import com.valdano.top.std.events.BaseEventResult

data class CCStateChangedResult(val previousState: CCState?, val currentState: CCState?): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): CCStateChangedResult {
            // Each state is null when its key is missing or not a string; otherwise it is whatever
            // CCState.findByValue returns for that text.
            val previousState = (map["previousState"] as? String)?.let { CCState.findByValue(it) }
            val currentState = (map["currentState"] as? String)?.let { CCState.findByValue(it) }

            return CCStateChangedResult(previousState, currentState)
        }
    }
}
