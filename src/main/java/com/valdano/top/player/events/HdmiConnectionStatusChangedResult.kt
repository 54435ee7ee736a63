/*
 * Builds an HDMI connection status event from the plugged flag in a map.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class HdmiConnectionStatusChangedResult(val plugged: Boolean): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): HdmiConnectionStatusChangedResult {
            // A missing or non-Boolean plugged entry is read as false, meaning unplugged.
            val plugged = (data["plugged"] as? Boolean) ?: false

            return HdmiConnectionStatusChangedResult(plugged)
        }
    }
}
