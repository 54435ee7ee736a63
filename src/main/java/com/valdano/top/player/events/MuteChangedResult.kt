/*
 * Reads the mute flag from a map; a missing or non-Boolean "muted" entry counts as false.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class MuteChangedResult(
    val muted: Boolean
) : BaseEventResult<PlayerEventType>() {

    companion object {
        fun fromMap(data: Map<*, *>): MuteChangedResult {
            return MuteChangedResult(
                muted = data["muted"] as? Boolean ?: false
            )
        }
    }
}
