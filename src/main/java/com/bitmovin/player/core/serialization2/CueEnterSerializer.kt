/*
 * Writes a PlayerEvent.CueEnter as a flat CueEventSurrogate. The cue's start, end, text, styled
 * text, html and image are copied across, and the vtt field is filled from CueStyleExtractor. The
 * descriptor reuses the surrogate's structure under the serial name PlayerEvent.CueEnter, so the
 * encoded shape is exactly the surrogate's. Decoding always throws.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object CueEnterSerializer : KSerializer<PlayerEvent.CueEnter> {
    override val descriptor: SerialDescriptor = SerialDescriptor("PlayerEvent.CueEnter", CueEventSurrogate.serializer().descriptor)

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueEnter) {
        val cueEventSurrogate = CueEventSurrogate(
            start = value.cue.start,
            end = value.cue.end,
            text = value.cue.text,
            styledText = value.cue.styledText,
            html = value.cue.html,
            image = value.cue.image,
            vtt = CueStyleExtractor.extract(value.cue)
        )
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), cueEventSurrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing = throw NotImplementedError("Deserializing PlayerEvent.CueEnter not implemented")
}
