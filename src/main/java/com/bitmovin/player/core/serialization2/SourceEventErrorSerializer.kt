/*
 * Converts SourceEvent.Error to and from a structure holding its code at index 0 and its message
 * at index 1. The code goes through SourceErrorCodeSerializer in both directions, and the message
 * is a plain string. Decoding tracks in a bit mask which elements arrived and builds the event
 * only when both did. Serialize writes nothing else, so any other data on the event is not carried
 * across.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Hand-written serializer for [SourceEvent.Error] that only covers its code and message.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SourceEventErrorSerializer : KSerializer<SourceEvent.Error> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.Error",
        null,
        2,
    ).apply {
        addElement("code", false)
        addElement("message", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Error) {
        encoder.encodeStructure(descriptor) {
            // Writes the elements in index order, which matches the order the sequential decode
            // path reads them.
            encodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Error {
        var code: SourceErrorCode? = null
        var message: String? = null
        // Value 1 marks code and value 2 marks message; 3 means both were read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                code = decodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, null)
                message = decodeStringElement(descriptor, 1)
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The code decoded so far is passed as the previous value, so a
                            // repeated key hands the earlier result to SourceErrorCodeSerializer.
                            code = decodeSerializableElement(descriptor, index, SourceErrorCodeSerializer, code)
                            seen = seen or 1
                        }
                        1 -> {
                            message = decodeStringElement(descriptor, index)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: a structure with only message gives seen 2, and 2 and 3 is 2, not 3, so a
        // missing-field exception is thrown before either !! below runs.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The third constructor argument is always null here because the descriptor has no element
        // for it.
        return SourceEvent.Error(code!!, message!!, null)
    }
}
