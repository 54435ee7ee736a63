/*
 * Encodes a MetadataParsed event as a two-element structure, with metadata through a contextual
 * serializer and type as a string, and decodes it with a hand-written loop. Decoding records which
 * elements arrived in a bit mask and ends the structure. It then throws a missing-field exception
 * unless both elements were seen, and only after that builds the event.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object MetadataParsedSerializer : KSerializer<SourceEvent.MetadataParsed> {

    /**
     * Both elements are added as non-optional, which the missing-field check after decoding relies
     * on.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.MetadataParsed", null, 2).apply {
            addElement("metadata", false)
            addElement("type", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.MetadataParsed) = encoder.encodeStructure(descriptor) {
        // The contextual serializer looks up a Metadata serializer in the encoder's serializers
        // module at runtime with no fallback, so the module must register one for encoding to
        // succeed.
        encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(Metadata::class, null, emptyArray()),
            value.metadata,
        )
        encodeStringElement(descriptor, 1, value.type)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.MetadataParsed {
        val composite = decoder.beginStructure(descriptor)
        var metadata: Metadata? = null
        var type: String? = null
        // Bit 0: metadata, bit 1: type
        var seenFields = 0

        // In sequential mode the format supplies every element in declaration order, so both are
        // read directly without asking for indexes.
        if (composite.decodeSequentially()) {
            metadata = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Metadata::class, null, emptyArray()),
                null,
            )
            type = composite.decodeStringElement(descriptor, 1)
            seenFields = 3
        } else {
            decodeLoop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@decodeLoop

                    0 -> {
                        // Passing the earlier value lets a repeated metadata element be handled by
                        // the serializer with the previous result in hand.
                        metadata = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Metadata::class, null, emptyArray()),
                            metadata,
                        )
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        type = composite.decodeStringElement(descriptor, 1)
                        seenFields = seenFields or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        // For example, input with only type sets the mask to 2; 2 and 3 is 2, not 3, so the
        // exception reports metadata as missing.
        if (seenFields and 3 != 3) {
            throwMissingFieldException(seenFields, 3, descriptor)
        }

        // After the mask check both variables have been assigned, so these assertions hold.
        return SourceEvent.MetadataParsed(metadata!!, type!!)
    }
}
