/*
 * Carries the ad break and creative identifiers of an ad event, built from an event map by
 * fromMap, which turns a missing or non-String identifier into an empty string rather than null.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class AdCreativeResult(
    val adBreakId: String,
    val adCreativeId: String
) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): AdCreativeResult = AdCreativeResult(
            adBreakId = data["adBreakId"] as? String ?: "",
            adCreativeId = data["adCreativeId"] as? String ?: ""
        )
    }

    override fun toString(): String {
        return "AdCreativeResult(adBreakId=$adBreakId, adCreativeId=$adCreativeId)"
    }
}
