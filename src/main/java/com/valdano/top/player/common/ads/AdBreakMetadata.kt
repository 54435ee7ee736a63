/*
 * Holds an ad break's id, timing and position without its state or creatives. It converts to and
 * from a plain map using the same keys and position format as AdBreak.
 */
package com.valdano.top.player.common.ads

data class AdBreakMetadata(
    val id: String? = null,
    val scheduleTime: Number? = null,
    val duration: Number? = null,
    var position: AdBreakPosition? = null
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            id?.let { put("id", it) }
            scheduleTime?.let { put("scheduleTime", it) }
            duration?.let { put("duration", it) }
            // Null fields are left out, so passing this output to fromMap throws if id,
            // scheduleTime or duration was null.
            position?.let { put("position", it.value.lowercase()) }
        }
    }

    companion object {
        fun fromMap(data: Map<*, *>): AdBreakMetadata {
            // A missing position becomes UNKNOWN, but an unrecognized string makes valueOf throw
            // IllegalArgumentException.
            return AdBreakMetadata(
                id = data["id"] as String,
                scheduleTime = data["scheduleTime"] as Number,
                duration = data["duration"] as Number,
                position = data["position"]?.let { AdBreakPosition.valueOf((it as String).uppercase()) } ?: AdBreakPosition.UNKNOWN
            )
        }
    }
}
