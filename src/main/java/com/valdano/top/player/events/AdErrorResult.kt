/*
 * Pairs an optional ad break identifier with the error taken from an ad error event map.
 */
package com.valdano.top.player.events

import com.valdano.top.player.errors.PlayerError
import com.valdano.top.std.events.BaseEventResult

data class AdErrorResult(
    val adBreakId: String?,
    val error: PlayerError?
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * After fromMap, error is never null: a missing or malformed "error" entry still yields a
         * PlayerError with default fields and Fatal severity.
         */
        fun fromMap(data: Map<*, *>): AdErrorResult = AdErrorResult(
            adBreakId = data["adBreakId"] as? String,
            error = PlayerError.fromMap(data["error"] as? Map<*, *>)
        )
    }

    override fun toString(): String {
        return "AdErrorResult(adBreakId=$adBreakId, error=$error)"
    }
}
