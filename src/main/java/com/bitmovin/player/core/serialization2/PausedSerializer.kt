/*
 * Encodes a paused player event as a structure with a single Double element, time, and decodes it
 * back. serialize forwards to encode. deserialize accepts both sequential and index-driven
 * formats, then checks that time was seen before it builds the event.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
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

internal object PausedSerializer : KSerializer<PlayerEvent.Paused> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Paused") {
        element<Double>("time")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Paused) {
        encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: PlayerEvent.Paused) = encoder.encodeStructure(descriptor) {
        encodeDoubleElement(descriptor, 0, value.time)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Paused {
        // time is a primitive, so 0.0 cannot mark absence. timeSet records whether the element was
        // read, which tells {"time":0.0} (valid, time 0.0) apart from {} (missing).
        var time: Double = 0.0
        var timeSet = false

        decoder.decodeStructure(descriptor) {
            // Sequential formats deliver element 0 in place, so it is read without an index
            // lookup.
            if (decodeSequentially()) {
                time = decodeDoubleElement(descriptor, 0)
                timeSet = true
            } else {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    if (index == CompositeDecoder.DECODE_DONE) break

                    when (index) {
                        0 -> {
                            // If index 0 arrives twice, the later value replaces the earlier one.
                            time = decodeDoubleElement(descriptor, 0)
                            timeSet = true
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // This check runs only after the whole structure has been consumed, and the exception
        // names the field and this descriptor's serial name.
        if (!timeSet) {
            throw MissingFieldException(
                listOf("time"),
                descriptor.serialName,
            )
        }

        return PlayerEvent.Paused(time = time)
    }
}
