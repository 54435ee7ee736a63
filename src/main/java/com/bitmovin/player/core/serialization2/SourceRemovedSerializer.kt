/*
 * Converts the SourceRemoved player event to and from a structure with two required fields: the
 * removed Source and its index. Deserialization records each decoded field in a bit mask. After
 * reading, it fails if either bit is missing. Serialization always writes both fields.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceRemovedSerializer : KSerializer<PlayerEvent.SourceRemoved> {
    /**
     * A contextual serializer registered for Source takes precedence. Otherwise the polymorphic
     * fallback is used, which needs Source subclasses registered for polymorphism in the format's
     * module.
     */
    private val sourceSerializer = ContextualSerializer(
        Source::class,
        PolymorphicSerializer(Source::class),
        emptyArray(),
    )

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.SourceRemoved",
    ) {
        // Both elements are non-optional, so any input lacking either one is rejected after
        // decoding.
        element("source", sourceSerializer.descriptor, isOptional = false)
        element<Int>("index", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceRemoved {
        return decoder.decodeStructure(descriptor) {
            var source: Source? = null
            var index = 0
            // Bit mask of the elements that were decoded
            var seen = 0

            // Sequential decoders deliver every element in declaration order
            if (decodeSequentially()) {
                source = decodeSerializableElement(descriptor, 0, sourceSerializer, null)
                index = decodeIntElement(descriptor, 1)
                // Bits 1 (source) and 2 (index) are both set, because a sequential decoder
                // delivers every element.
                seen = 3
            } else {
                loop@ while (true) {
                    when (val decodedIndex = decodeElementIndex(descriptor)) {
                        0 -> {
                            source = decodeSerializableElement(
                                descriptor,
                                decodedIndex,
                                sourceSerializer,
                                source,
                            )
                            // Bit 1 marks source as present.
                            seen = seen or 1
                        }
                        1 -> {
                            index = decodeIntElement(descriptor, decodedIndex)
                            // Bit 2 marks index as present.
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(decodedIndex)
                    }
                }
            }
            // For example, input with only index gives seen = 2. Since 2 and 3 is 2, not 3, this
            // throws a missing-field exception that names source.
            if ((seen and 3) != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }

            // The variable is nullable, so the constructor needs a non-null value here; a null
            // source ends in SerializationException.
            PlayerEvent.SourceRemoved(
                source ?: throw SerializationException("PlayerEvent.SourceRemoved source is required"),
                index,
            )
        }
    }

    /**
     * No default check is made, because both elements are required and decoding would reject
     * output that omits either one.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceRemoved) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, sourceSerializer, value.source)
            encodeIntElement(descriptor, 1, value.index)
        }
    }
}
