/*
 * Converts SourceEvent.DurationChanged to and from a structure of two doubles, `from` at index 0
 * and `to` at index 1. Decoding reads them in fixed order or by index, notes each in a bit mask
 * and rejects input lacking either; encoding writes both in descriptor order.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [SourceEvent.DurationChanged], encoding its `from` and `to` values.
 */
@OptIn(InternalSerializationApi::class)
internal object DurationChangedSerializer : KSerializer<SourceEvent.DurationChanged> {
    override fun deserialize(decoder: Decoder): SourceEvent.DurationChanged {
        var from: Double = 0.0
        var to: Double = 0.0
        // Bit mask of the elements read; both are required
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // Sequential formats give every element in descriptor order, so both are read directly
            // and the mask is set to 3 at once.
            if (decodeSequentially()) {
                from = decodeDoubleElement(descriptor, 0)
                to = decodeDoubleElement(descriptor, 1)
                seen = 3
            } else {
                while (true) {
                    // Elements may come in any order, each setting its own bit; a repeated element
                    // keeps its last value and an index beyond 1 fails.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            from = decodeDoubleElement(descriptor, index)
                            seen = seen or 1
                        }
                        1 -> {
                            to = decodeDoubleElement(descriptor, index)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Mask 3 means both bits are set; a lone `from` leaves seen at 1, so the missing-field
        // exception is thrown.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return SourceEvent.DurationChanged(
            from = from,
            to = to,
        )
    }

    /**
     * Both elements are non-optional, matching the required check in deserialize, and these
     * indices must match those used there.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.DurationChanged", null, 2
    ).apply {
        addElement("from", false)
        addElement("to", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DurationChanged) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.from)
            encodeDoubleElement(descriptor, 1, value.to)
        }
    }
}
