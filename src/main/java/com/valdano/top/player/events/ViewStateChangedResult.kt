/*
 * Builds a view-state change event from a loosely typed map by turning its "previousState" and
 * "currentState" strings into ViewState values.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.ViewState
import com.valdano.top.std.events.BaseEventResult

data class ViewStateChangedResult(
    val previousState: ViewState?,
    val currentState: ViewState?
) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): ViewStateChangedResult {
            return ViewStateChangedResult(
                previousState = (map["previousState"] as? String)?.let {
                    ViewState.findByValue(
                        it
                    )
                },
                currentState = (map["currentState"] as? String)?.let {
                    ViewState.findByValue(
                        it
                    )
                }
            )
        }
    }
}
