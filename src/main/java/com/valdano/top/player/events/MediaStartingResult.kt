/*
 * Holds the URL and config map of media that is about to start, parsed from an untyped map.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class MediaStartingResult(
    val url: String,
    val config: Map<String, Any>
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * The as? test confirms only that the value is a Map; its key and value types are not
         * checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(data: Map<*, *>): MediaStartingResult = MediaStartingResult(
            url = (data["url"] as? String) ?: "",
            config = (data["config"] as? Map<String, Any>) ?: emptyMap()
        )
    }
}
