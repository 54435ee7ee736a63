/*
 * Records the previous and current media states of a state change, parsed from an untyped map.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.MediaState
import com.valdano.top.std.events.BaseEventResult

data class MediaStateChangedResult(
    val previousState: MediaState?,
    val currentState: MediaState?
) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): MediaStateChangedResult = MediaStateChangedResult(
            previousState = (map["previousState"] as? String)?.let {
                MediaState.findByValue(it)
            },
            currentState = (map["currentState"] as? String)?.let {
                MediaState.findByValue(it)
            }
        )
    }
}
