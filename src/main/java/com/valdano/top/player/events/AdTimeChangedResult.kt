/*
 * Carries the playback progress within one ad creative, identified by its break and creative ids
 * and parsed from an event map.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class AdTimeChangedResult(
    val adBreakId: String,
    val adCreativeId: String,
    val time: Number,
    val duration: Number
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * time and duration keep the numeric type the map supplies, Int or Double alike, and a
         * missing or non-numeric entry becomes 0.0, while missing ids become empty strings.
         */
        fun fromMap(data: Map<*, *>): AdTimeChangedResult = AdTimeChangedResult(
            adBreakId = data["adBreakId"] as? String ?: "",
            adCreativeId = data["adCreativeId"] as? String ?: "",
            time = data["time"] as? Number ?: 0.0,
            duration = data["duration"] as? Number ?: 0.0
        )
    }

    override fun toString(): String {
        return "AdTimeChangedResult(adBreakId=$adBreakId, adCreativeId=$adCreativeId, time=$time, duration=$duration)"
    }
}
