/*
 * Serializes an AdTag as a two-element structure, with the string url at index 0 and the AdTagType
 * at index 1, and reads it back through the same descriptor. The descriptor fixes the element
 * indices that serialize and deserialize both use, so reordering its elements moves both wire
 * positions at once. Decoding records each element it meets in a bitmask and fails when either one
 * is absent.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdTagSerializer : KSerializer<AdTag> {
    /**
     * Neither element is marked optional, so any decoded input must carry both url and type.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.AdTag") {
        element("url", String.serializer().descriptor)
        // The AdTagType serializer is looked up by reified type here and again in serialize and
        // deserialize, so all three lookups resolve to the same serializer.
        element("type", serializer<AdTagType>().descriptor)
    }

    override fun serialize(encoder: Encoder, value: AdTag) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.url)
            encodeSerializableElement(descriptor, 1, serializer<AdTagType>(), value.type)
        }
    }

    override fun deserialize(decoder: Decoder): AdTag {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var url: String? = null
        var type: AdTagType?
        // One bit per decoded element
        var seenElements: Int
        // When the format delivers elements in declaration order without keys, both elements are
        // read directly and the mask is set to 3, meaning both bits are present.
        if (compositeDecoder.decodeSequentially()) {
            url = compositeDecoder.decodeStringElement(descriptor, 0)
            type = compositeDecoder.decodeSerializableElement(descriptor, 1, serializer<AdTagType>(), null)
            seenElements = 3
        } else {
            var reading = true
            seenElements = 0
            type = null
            while (reading) {
                // In a key-based format, elements may arrive in any order or repeat. A repeated
                // url simply overwrites the earlier one, while a repeated type passes the earlier
                // value to the element serializer.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        url = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        type = compositeDecoder.decodeSerializableElement(descriptor, 1, serializer<AdTagType>(), type)
                        seenElements = seenElements or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, input with only url gives a mask of 1. Since 1 and 3 is 1, not 3, the error
        // reports type as missing. The non-null assertions below run only after both bits are set.
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        return AdTag(url!!, type!!)
    }
}
