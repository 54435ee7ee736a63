/*
 * Converts AdSurvey to and from a structure of two nullable string elements: uri at index 0 and
 * type at index 1. deserialize reads them either sequentially or by reported index, and marks each
 * element it reads in a two-bit mask. It fails unless both elements were present, even if their
 * values are null. serialize always writes both elements, nulls included, so its output passes
 * that check.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.vast.AdSurvey
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AdSurveySerializer : KSerializer<AdSurvey> {
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.AdSurvey") {
        element<String?>("uri")
        element<String?>("type")
    }

    override fun deserialize(decoder: Decoder): AdSurvey {
        return decoder.decodeStructure(descriptor) {
            // Bit 0 marks uri and bit 1 marks type. A null value still counts as present.
            var flags = 0
            var uri: String? = null
            var type: String? = null
            if (decodeSequentially()) { // sequential decoding protocol
                uri = decodeNullableSerializableElement(descriptor, 0, String.serializer())
                type = decodeNullableSerializableElement(descriptor, 1, String.serializer())
                flags = 0b11
            } else {
                while (true) {
                    // Unknown indices throw. A repeated key is decoded with the earlier value
                    // passed in as the previous value.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            uri = decodeNullableSerializableElement(descriptor, 0, String.serializer(), uri)
                            flags = flags or 0b1
                        }
                        1 -> {
                            type = decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
                            flags = flags or 0b10
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }

            // Example: input with only uri leaves flags at 0b01, which differs from 0b11, so type
            // is reported missing. Neither element is optional the way a field with a default
            // would be.
            if (flags != 0b11) {
                throwMissingFieldException(flags, 0b11, descriptor)
            }

            AdSurvey(
                uri = uri,
                type = type,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AdSurvey) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.uri)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
        }
    }
}
