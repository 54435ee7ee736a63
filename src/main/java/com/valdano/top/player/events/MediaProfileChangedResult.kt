/*
 * Decodes a media profile change, with the media's height and width, from an untyped map.
 */
package com.valdano.top.player.events

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.common.MediaProfile
import com.valdano.top.std.events.BaseEventResult

data class MediaProfileChangedResult(
    val profile: MediaProfile,
    val mediaHeight: Double,
    val mediaWidth: Double
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A dimension for which unwrapDouble yields null becomes 0.0, so an absent size reads the
         * same as zero; a missing profile map is decoded from an empty map.
         */
        fun fromMap(data: Map<*, *>): MediaProfileChangedResult {
            return MediaProfileChangedResult(
                profile = MediaProfile.fromMap(data["profile"] as? Map<*, *> ?: emptyMap<Any, Any>()),
                mediaHeight = data["mediaHeight"].unwrapDouble() ?: 0.0,
                mediaWidth = data["mediaWidth"].unwrapDouble() ?: 0.0
            )
        }
    }
}
