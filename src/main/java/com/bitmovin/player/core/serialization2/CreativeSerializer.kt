/*
 * Converts a Creative to and from a three-element structure of id, adId and universalAdId, each of
 * which may be null. The UniversalAdId element goes through a ContextualSerializer with no
 * fallback, so its actual serializer comes from the format's serializers module at run time. If
 * that module has none registered, both directions fail for that element. Deserialization records
 * each element it meets in a bitmask and builds the Creative only once all three bits are set.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object CreativeSerializer : KSerializer<Creative> {
    /**
     * The descriptor's element order sets the indices 0, 1 and 2 used below. Here nullable means a
     * value may be null, not that the element may be left out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.Creative") {
        element("id", String.serializer().nullable.descriptor)
        element("adId", String.serializer().nullable.descriptor)
        // Only the class and an empty type-argument list are given, so this descriptor is a
        // contextual placeholder rather than the actual shape of UniversalAdId.
        element("universalAdId", ContextualSerializer(UniversalAdId::class, null, emptyArray()).nullable.descriptor)
    }

    override fun serialize(encoder: Encoder, value: Creative) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.id)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.adId)
            // The same contextual serializer is built here and in both decode paths; they must
            // stay alike so that written and read data agree.
            encodeNullableSerializableElement(
                descriptor,
                2,
                ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                value.universalAdId,
            )
        }
    }

    override fun deserialize(decoder: Decoder): Creative {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var id: String?
        var adId: String?
        var universalAdId: UniversalAdId?
        // One bit per decoded element
        var seenElements: Int
        // In sequential mode the format supplies every element in declaration order, so all three
        // are read and the mask is 7, with bits 1, 2 and 4 set.
        if (compositeDecoder.decodeSequentially()) {
            id = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            adId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            universalAdId = compositeDecoder.decodeNullableSerializableElement(
                descriptor,
                2,
                ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                null,
            )
            seenElements = 7
        } else {
            // The locals start as null because a key-based format may deliver elements in any
            // order. Each element's previous value is passed back in, so a repeated key is handled
            // by that element's serializer.
            var reading = true
            seenElements = 0
            adId = null
            universalAdId = null
            id = null
            while (reading) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        id = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, String.serializer(), id)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        adId = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), adId)
                        seenElements = seenElements or 2
                    }
                    2 -> {
                        universalAdId = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            ContextualSerializer(UniversalAdId::class, null, emptyArray()),
                            universalAdId,
                        )
                        seenElements = seenElements or 4
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // A null field still has to appear explicitly. For example, input holding only id and adId
        // gives a mask of 3; since 3 and 7 is 3, the error reports universalAdId as missing even
        // though null would have been an allowed value.
        if ((seenElements and 7) != 7) {
            throwMissingFieldException(seenElements, 7, descriptor)
        }
        return Creative(id, adId, universalAdId)
    }
}
