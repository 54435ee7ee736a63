/*
 * Encodes a SourceEvent.Loaded as a structure with one element, its source, and rebuilds a Loaded
 * from that structure when decoding. The source is handled by a ContextualSerializer that falls
 * back to a PolymorphicSerializer for Source, so the module's contextual registration wins when
 * present, and otherwise the runtime subclass needs a polymorphic registration. A structure
 * without the source element fails with a missing-field error instead of producing an event.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceLoadedSerializer : KSerializer<SourceEvent.Loaded> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Loaded") {
        // This serializer is constructed again in serialize and in both decode branches; the
        // copies have to match or encoding and decoding would disagree.
        element("source", ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Loaded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source,
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Loaded {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var source: Source? = null
        // One bit per decoded element
        var seenElements: Int
        if (compositeDecoder.decodeSequentially()) {
            source = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                null,
            )
            // Sequential decoding means the format promises the single element, so the mask is set
            // to 1 without checking.
            seenElements = 1
        } else {
            var reading = true
            seenElements = 0
            while (reading) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        source = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source,
                        )
                        // A duplicate source key hands the earlier value to the serializer, and
                        // the mask simply stays 1.
                        seenElements = 1
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // If no element arrived, the mask is 0 and this check throws, so the non-null assertion
        // below is reached only with a decoded source.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        return SourceEvent.Loaded(source!!)
    }
}
