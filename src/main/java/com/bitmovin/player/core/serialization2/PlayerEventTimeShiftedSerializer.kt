/*
 * Converts PlayerEvent.TimeShifted, which carries no data, to and from an empty structure.
 * Encoding writes only the start and end of that structure.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object PlayerEventTimeShiftedSerializer : KSerializer<PlayerEvent.TimeShifted> {
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShifted") {
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.TimeShifted) {
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: com.bitmovin.player.api.event.PlayerEvent.TimeShifted,
    ) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShifted {
        return decoder.decodeStructure(descriptor) {
            // In sequential mode there is nothing to read. Otherwise the loop accepts only
            // DECODE_DONE, so any element index the decoder reports throws UnknownFieldException.
            if (!decodeSequentially()) {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Each call builds a new event, and nothing from the input goes into it.
            PlayerEvent.TimeShifted()
        }
    }
}
