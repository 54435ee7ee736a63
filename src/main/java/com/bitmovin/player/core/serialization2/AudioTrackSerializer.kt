/*
 * Converts an AudioTrack to and from JSON by copying its fields into AudioTrackSurrogate and
 * letting that surrogate's generated serializer read or write the wire form. isDefault and
 * language travel under the surrogate's names default and lang.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Written from its users (JsonConfigurator registers it; AudioTrackSurrogate holds its wire shape), after SubtitleTrackSerializer.
internal object AudioTrackSerializer : KSerializer<AudioTrack> {
    /**
     * Borrowing the surrogate's descriptor keeps the declared shape identical to what serialize
     * writes and deserialize reads.
     */
    override val descriptor = AudioTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AudioTrack {
        val surrogate = decoder.decodeSerializableValue(AudioTrackSurrogate.serializer())
        // Each field is copied one to one; nothing is checked or defaulted here, so the track gets
        // whatever the surrogate decoded.
        return AudioTrack(
            url = surrogate.url,
            label = surrogate.label,
            id = surrogate.id,
            isDefault = surrogate.default,
            language = surrogate.lang,
            roles = surrogate.roles,
        )
    }

    override fun serialize(encoder: Encoder, value: AudioTrack) {
        val surrogate = AudioTrackSurrogate(
            url = value.url,
            label = value.label,
            id = value.id,
            default = value.isDefault,
            lang = value.language,
            roles = value.roles,
        )
        encoder.encodeSerializableValue(AudioTrackSurrogate.serializer(), surrogate)
    }
}
