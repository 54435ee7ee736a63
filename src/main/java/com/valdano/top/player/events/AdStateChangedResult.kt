/*
 * Reports an ad state transition parsed from an event map, holding the state before the change and
 * the state after it.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.AdState
import com.valdano.top.std.events.BaseEventResult

data class AdStateChangedResult(
    val previousState: AdState?,
    val currentState: AdState?
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * Each state stays null when its entry is absent or not a String, and otherwise holds
         * whatever AdState.findByValue returns for that string.
         */
        fun fromMap(map: Map<*, *>): AdStateChangedResult = AdStateChangedResult(
            previousState = (map["previousState"] as? String)?.let { AdState.findByValue(it) },
            currentState = (map["currentState"] as? String)?.let { AdState.findByValue(it) }
        )
    }

    override fun toString(): String {
        return "AdStateChangedResult(previousState=$previousState, currentState=$currentState)"
    }
}
