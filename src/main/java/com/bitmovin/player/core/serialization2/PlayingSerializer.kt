/*
 * Serializes Playing events with one required Double element, "time". Serialize writes it inside a
 * structure. Deserialize reads it in one sequential step or through an index loop, then checks a
 * bit mask so that input without "time" fails instead of producing an event.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object PlayingSerializer : KSerializer<PlayerEvent.Playing> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.Playing",
        null,
        1,
    ).apply {
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Playing {
        val composite = decoder.beginStructure(descriptor)
        var time: Double
        // Bit mask of the elements that were read.
        var seen: Int
        if (composite.decodeSequentially()) {
            time = composite.decodeDoubleElement(descriptor, 0)
            seen = 1
        } else {
            // The 0.0 only satisfies definite assignment and never reaches the result: without
            // element 0, seen stays 0 and the check below throws.
            time = 0.0
            var reading = true
            seen = 0
            while (reading) {
                // Indices other than 0 or DECODE_DONE refer to fields the descriptor does not
                // declare, so they are rejected.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        time = composite.decodeDoubleElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input {"time": 3.5} sets seen to 1 and yields Playing(3.5). Input {} leaves
        // seen at 0, which differs from the required mask 1, so decoding throws.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.Playing(time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Playing) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeDoubleElement(descriptor, 0, value.time)
        composite.endStructure(descriptor)
    }
}
