/*
 * Converts CafSourceOptions to and from a structure with two required boolean elements,
 * withCredentials at index 0 and manifestWithCredentials at index 1. Encoding always writes both
 * elements in that order. Decoding reads them either sequentially or by reported index, and
 * records which elements were seen. It then either builds the options or throws
 * MissingFieldException listing every absent element.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.casting.data.caf.CafSourceOptions
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object CafSourceOptionsSerializer : KSerializer<CafSourceOptions> {
    /**
     * Both elements are non-optional, and their declaration order fixes the indexes 0 and 1 used
     * in serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.casting.data.caf.CafSourceOptions") {
        element<Boolean>("withCredentials", isOptional = false)
        element<Boolean>("manifestWithCredentials", isOptional = false)
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: CafSourceOptions) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.withCredentials)
            encodeBooleanElement(descriptor, 1, value.manifestWithCredentials)
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): CafSourceOptions {
        // These holders are nullable, so an absent field can be told apart from a field decoded as
        // false.
        var inputWithCredentials: Boolean? = null
        var inputManifestWithCredentials: Boolean? = null
        decoder.decodeStructure(descriptor) {
            var hasField0 = false
            // The false starting values are placeholders. They are copied out only when the
            // matching hasField flag is set.
            var fieldValue0 = false
            var hasField1 = false
            var fieldValue1 = false
            if (decodeSequentially()) {
                fieldValue0 = decodeBooleanElement(descriptor, 0)
                hasField0 = true
                fieldValue1 = decodeBooleanElement(descriptor, 1)
                hasField1 = true
            } else {
                var complete = false
                while (!complete) {
                    // Elements may arrive in any order. An index outside 0 and 1 throws before the
                    // missing-field check is reached.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            fieldValue0 = decodeBooleanElement(descriptor, index)
                            hasField0 = true
                        }
                        1 -> {
                            fieldValue1 = decodeBooleanElement(descriptor, index)
                            hasField1 = true
                        }
                        CompositeDecoder.DECODE_DONE -> complete = true
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }
            if (hasField0) inputWithCredentials = fieldValue0
            if (hasField1) inputManifestWithCredentials = fieldValue1
        }
        val withCredentials = inputWithCredentials
        val manifestWithCredentials = inputManifestWithCredentials
        // For example, input holding only withCredentials=true leaves manifestWithCredentials
        // null, so the exception lists just "manifestWithCredentials" along with the serial name.
        if (withCredentials == null || manifestWithCredentials == null) {
            // Report every required field that was absent
            throw MissingFieldException(
                listOfNotNull(
                    if (withCredentials == null) "withCredentials" else null,
                    if (manifestWithCredentials == null) "manifestWithCredentials" else null,
                ),
                descriptor.serialName
            )
        }
        return CafSourceOptions(
            withCredentials = withCredentials,
            manifestWithCredentials = manifestWithCredentials,
        )
    }
}
