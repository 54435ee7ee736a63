/*
 * Decodes an audio-track selection event from an untyped map.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.AudioTrack
import com.valdano.top.std.events.BaseEventResult

data class MediaAudioTrackSelectedResult(
    val track: AudioTrack
) : BaseEventResult<PlayerEventType>() {
    companion object {
        /**
         * A missing or non-map track entry is passed to AudioTrack.fromMap as an empty map rather
         * than null.
         */
        fun fromMap(data: Map<*, *>): MediaAudioTrackSelectedResult {
            return MediaAudioTrackSelectedResult(
                track = AudioTrack.fromMap(data["track"] as? Map<*, *> ?: emptyMap<Any, Any>())
            )
        }
    }
}
