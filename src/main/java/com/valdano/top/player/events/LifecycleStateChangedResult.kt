/*
 * Carries a lifecycle transition decoded from an untyped map; every field is nullable, so missing
 * or mistyped entries become null instead of failing a cast.
 */
package com.valdano.top.player.events

import com.valdano.top.player.lifecycle.PlayerLifecycleAction
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.std.events.BaseEventResult

data class LifecycleStateChangedResult(
    val previousState: PlayerLifecycleState?,
    val currentState: PlayerLifecycleState?,
    val action: PlayerLifecycleAction?,
    val actionExecuted: Boolean?
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A state or action entry is passed to findByValue only if it holds a String; otherwise
         * that field is null, as is actionExecuted when the entry is not a Boolean.
         */
        internal fun fromMap(map: Map<*, *>): LifecycleStateChangedResult {
            return LifecycleStateChangedResult(
                previousState = (map["previousState"] as? String)?.let { PlayerLifecycleState.findByValue(it) },
                currentState = (map["currentState"] as? String)?.let { PlayerLifecycleState.findByValue(it) },
                action = (map["action"] as? String)?.let { PlayerLifecycleAction.findByValue(it) },
                actionExecuted = (map["actionExecuted"] as? Boolean)
            )
        }
    }
}
