/*
 * Decodes an audio-track availability event from an untyped map into a track and an added flag.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.AudioTrack
import com.valdano.top.std.events.BaseEventResult

data class MediaAudioTrackAvailabilityChangedResult(
    val track: AudioTrack,
    val added: Boolean
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A missing or non-Boolean added entry defaults to true, and a missing track map is
         * decoded from an empty map.
         */
        fun fromMap(data: Map<*, *>): MediaAudioTrackAvailabilityChangedResult {
            return MediaAudioTrackAvailabilityChangedResult(
                track = AudioTrack.fromMap(data["track"] as? Map<*, *> ?: emptyMap<Any, Any>()),
                added = data["added"] as? Boolean ?: true
            )
        }
    }
}
