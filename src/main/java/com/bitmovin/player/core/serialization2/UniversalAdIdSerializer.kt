/*
 * Serializes a VAST universal ad id as a structure holding two nullable strings, the id registry
 * at index 0 and the value at index 1. Deserialization reads the same indices and records each one
 * seen in a bitmask. Null is a legal value for either string. Each key must still appear in the
 * input, even when its value is null.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object UniversalAdIdSerializer : KSerializer<UniversalAdId> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.vast.UniversalAdId",
        null,
        2,
    ).apply {
        // The elements are non-optional, so even a null idRegistry or value is written as an
        // explicit entry rather than left out.
        addElement("idRegistry", false)
        addElement("value", false)
    }

    override fun serialize(encoder: Encoder, value: UniversalAdId) = encoder.encodeStructure(descriptor) {
        // Nullable element encoding lets formats write an explicit null when idRegistry or value
        // is absent.
        encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.idRegistry)
        encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
    }

    override fun deserialize(decoder: Decoder): UniversalAdId {
        val composite = decoder.beginStructure(descriptor)
        var idRegistry: String? = null
        var adIdValue: String? = null
        // One bit per element that has been read
        var seen = 0
        // Sequential decoding reads both elements in order, and either one may come back as null.
        if (composite.decodeSequentially()) {
            idRegistry = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            adIdValue = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            seen = 3
        } else {
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated key
                        // is decoded with knowledge of the earlier one.
                        idRegistry = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            String.serializer(),
                            idRegistry,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        adIdValue = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            adIdValue,
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with only idRegistry gives seen 1 and fails, even though a missing
        // value could have been represented as null.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // No non-null assertion is needed, since UniversalAdId accepts null for both fields.
        return UniversalAdId(idRegistry, adIdValue)
    }
}
