/*
 * Converts PlayerEvent.TimeShift to and from a structure of two required Double elements: position
 * at index 0 and target at index 1. encodeValue always writes both. deserialize reads them either
 * in order or by index, then rejects input that lacks either one before it builds the event.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object PlayerEventTimeShiftSerializer : KSerializer<PlayerEvent.TimeShift> {
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShift") {
        // Neither element is marked optional, so the descriptor tells formats that both must be
        // present.
        element("position", Double.serializer().descriptor)
        element("target", Double.serializer().descriptor)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.TimeShift) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.position)
            encodeDoubleElement(descriptor, 1, value.target)
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: com.bitmovin.player.api.event.PlayerEvent.TimeShift,
    ) {
        encodeValue(encoder, value)
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShift {
        return decoder.decodeStructure(descriptor) {
            // Null means the element has not been read yet. The mask check below relies on this.
            var position: Double? = null
            var target: Double? = null
            if (decodeSequentially()) {
                position = decodeDoubleElement(descriptor, 0)
                target = decodeDoubleElement(descriptor, 1)
            } else {
                // A repeated index overwrites the earlier value. An index other than 0 or 1 throws
                // UnknownFieldException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> position = decodeDoubleElement(descriptor, 0)
                        1 -> target = decodeDoubleElement(descriptor, 1)
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Bit i of the mask is set when element i was read
            val seen = (if (position != null) 1 else 0) or (if (target != null) 2 else 0)
            // Example: input with only position gives seen = 1, which is not the full mask 3, so
            // throwMissingFieldException reports target as missing. Past this check, neither value
            // is null when the !! is applied.
            if (seen != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }
            PlayerEvent.TimeShift(
                position = position!!,
                target = target!!,
            )
        }
    }
}
