/*
 * Converts PlayerEvent.Play to and from a one-element structure holding its time as a double.
 * decodeStructure wraps the read between beginStructure and endStructure. The seen flag makes a
 * missing time an error instead of returning the 0.0 initial value.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
object PlayEventSerializer : KSerializer<PlayerEvent.Play> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Play") {
            element<Double>("time")
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Play {
        var time = 0.0
        // Set once the "time" element has been read
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // In sequential mode the single element is read directly; otherwise indices are read
            // until DECODE_DONE, and any index other than 0 throws UnknownFieldException.
            if (decodeSequentially()) {
                time = decodeDoubleElement(descriptor, 0)
                seen = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            time = decodeDoubleElement(descriptor, 0)
                            seen = 1
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Example: an input with no elements leaves seen at 0, so the exception names the field
        // time.
        if (seen != 1) {
            throw MissingFieldException(listOf(descriptor.getElementName(0)), descriptor.serialName)
        }
        return PlayerEvent.Play(time)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Play) {
        encoder.encodeStructure(descriptor) {
            // Only time is written; no other field of the event is encoded.
            encodeDoubleElement(descriptor, 0, value.time)
        }
    }
}
