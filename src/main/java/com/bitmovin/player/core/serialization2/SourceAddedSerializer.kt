/*
 * Encodes and decodes the SourceAdded player event, which carries the added Source and its Int
 * index. The source element is contextual: a Source serializer registered in the format's
 * serializers module wins, and the polymorphic Source serializer is the fallback. Both elements
 * are required, and decoding keeps a two-bit mask of which ones appeared before it builds the
 * event. Element indices 0 and 1 come from the descriptor order and must match in serialize and
 * deserialize.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SourceAddedSerializer : KSerializer<PlayerEvent.SourceAdded> {
    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.SourceAdded",
    ) {
        element(
            "source",
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()).descriptor,
        )
        element("index", serialDescriptor<Int>())
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceAdded) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source,
            )
            // The index is written as a primitive Int element rather than through a serializer.
            encodeIntElement(descriptor, 1, value.index)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceAdded {
        val composite = decoder.beginStructure(descriptor)
        var source: Source? = null
        // Starts at 0 but is never returned without being decoded, because bit 2 is required.
        var index = 0
        // Bits: 1 for source and 2 for index, so 3 means both were read.
        var seen = 0

        if (composite.decodeSequentially()) {
            source = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                null,
            )
            index = composite.decodeIntElement(descriptor, 1)
            seen = 3
        } else {
            loop@ while (true) {
                // Named elementIndex so that it does not shadow the index variable that holds the
                // decoded field.
                when (val elementIndex = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        source = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        index = composite.decodeIntElement(descriptor, 1)
                        seen = seen or 2
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // source and index are both required
        if ((seen and 3) != 3) {
            // Example: input holding only index gives seen 2, and 2 and 3 is 2, so the exception
            // names source as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The mask check proves element 0 was decoded, so the assertion on source holds.
        return PlayerEvent.SourceAdded(source!!, index)
    }
}
