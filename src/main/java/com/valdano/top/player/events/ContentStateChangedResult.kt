/*
 * Turns an untyped map into a content state change event that holds the previous and current
 * ContentState values.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.ContentState
import com.valdano.top.std.events.BaseEventResult

data class ContentStateChangedResult(val previousState: ContentState?, val currentState: ContentState?): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): ContentStateChangedResult {
            // A state is null when its key is missing or not a string; otherwise its text is
            // looked up with ContentState.findByValue, and that result is kept.
            val previousState = (map["previousState"] as? String)?.let { ContentState.findByValue(it) }
            val currentState = (map["currentState"] as? String)?.let { ContentState.findByValue(it) }

            return ContentStateChangedResult(previousState, currentState)
        }
    }
}
