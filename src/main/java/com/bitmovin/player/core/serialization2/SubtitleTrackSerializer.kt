/*
 * Converts SubtitleTrack to and from SubtitleTrackSurrogate so kotlinx serialization can encode
 * it. Encoding copies the track into a surrogate, and decoding rebuilds the track from a decoded
 * surrogate.
 */
package com.bitmovin.player.core.serialization2

import android.annotation.SuppressLint
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@SuppressLint("UnknownNullness")
internal object SubtitleTrackSerializer : KSerializer<SubtitleTrack> {
    /**
     * Reusing the surrogate's descriptor makes the encoded shape exactly that of
     * SubtitleTrackSurrogate, including its field names.
     */
    override val descriptor = SubtitleTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SubtitleTrack {
        val surrogate = decoder.decodeSerializableValue(SubtitleTrackSurrogate.serializer())
        // Surrogate names differ from the track's: trackId maps to id, defaultTrack to isDefault
        // and forced to isForced.
        return SubtitleTrack(
            url = surrogate.url,
            mimeType = surrogate.mimeType,
            label = surrogate.label,
            id = surrogate.trackId,
            isDefault = surrogate.defaultTrack,
            language = surrogate.language,
            isForced = surrogate.forced,
            roles = surrogate.roles
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: SubtitleTrack
    ) {
        // This mirrors the mapping in deserialize, so a field added on one side must be added to
        // both for a track to round-trip.
        val surrogate = SubtitleTrackSurrogate(
            language = value.language,
            mimeType = value.mimeType,
            forced = value.isForced,
            url = value.url,
            label = value.label,
            trackId = value.id,
            defaultTrack = value.isDefault,
            roles = value.roles,
        )

        encoder.encodeSerializableValue(SubtitleTrackSurrogate.serializer(), surrogate)
    }
}
