/*
 * Encode-only serializer that flattens a CueExit event's cue into a CueEventSurrogate and lets
 * that surrogate's generated serializer write it. Style data comes from CueStyleExtractor.
 * Decoding always throws SerializationException.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CueExitSerializer: KSerializer<PlayerEvent.CueExit> {
    /**
     * The descriptor reuses the surrogate's layout under its own serial name, so it describes
     * exactly what serialize writes.
     */
    override val descriptor = SerialDescriptor("PlayerEvent.CueExit", CueEventSurrogate.serializer().descriptor)
    override fun serialize(encoder: Encoder, value: PlayerEvent.CueExit) {
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), CueEventSurrogate(
            start = value.cue.start,
            end = value.cue.end,
            text = value.cue.text,
            styledText = value.cue.styledText,
            html = value.cue.html,
            image = value.cue.image,
            vtt = CueStyleExtractor.extract(value.cue),
        ))
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing PlayerEvent.CueExit not implemented")
    }
}
