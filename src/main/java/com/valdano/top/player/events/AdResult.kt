/*
 * Wraps the single ad break identifier of an ad event, and fromMap turns a missing or non-String
 * value into an empty string.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class AdResult(
    val adBreakId: String
) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): AdResult = AdResult(
            adBreakId = data["adBreakId"] as? String ?: ""
        )
    }

    override fun toString(): String {
        return "AdResult(adBreakId=$adBreakId)"
    }
}
