/*
 * Converts LoadErrorFallbackConfig.HttpStatusCode to and from a structure with one required
 * element: a list of integer status codes at index 0. Encoding writes the list through a
 * list-of-Int serializer, and decoding reads it back through a serializer of the same kind. A flag
 * is set once the list has been read, and that flag guards the constructor call. A structure
 * without the element therefore ends in a missing-field exception instead of a null list.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Hand-written serializer for [LoadErrorFallbackConfig.HttpStatusCode].
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object HttpStatusCodeSerializer : KSerializer<LoadErrorFallbackConfig.HttpStatusCode> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.LoadErrorFallbackConfig.HttpStatusCode",
        null,
        1,
    ).apply {
        // Marked non-optional, so the element must appear even when the list is empty; an empty
        // list decodes to an empty statusCodes.
        addElement("statusCodes", false)
    }

    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.HttpStatusCode {
        var statusCodes: List<Int>? = null
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // Sequential formats supply the single element directly, so there is no earlier list
            // and null is passed as the previous value.
            if (decodeSequentially()) {
                statusCodes = decodeSerializableElement(
                    descriptor,
                    0,
                    ListSerializer(Int.serializer()),
                    null,
                )
                seen = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The list decoded so far is passed as the previous value, so a
                            // repeated key reaches the list serializer together with the earlier
                            // result.
                            statusCodes = decodeSerializableElement(
                                descriptor,
                                index,
                                ListSerializer(Int.serializer()),
                                statusCodes,
                            )
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: an empty structure leaves seen at 0, which differs from 1. Decoding then fails
        // here with a missing-field exception instead of a null-pointer error at statusCodes!!
        // below.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        LoadErrorFallbackConfig.HttpStatusCode(statusCodes!!).let { return it }
    }

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.HttpStatusCode) {
        encoder.encodeStructure(descriptor) {
            // Writes the list in full, including an empty one, because the descriptor marks the
            // element as required on decode.
            encodeSerializableElement(
                descriptor,
                0,
                ListSerializer(Int.serializer()),
                value.statusCodes,
            )
        }
    }
}
