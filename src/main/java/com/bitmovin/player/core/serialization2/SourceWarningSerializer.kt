/*
 * Encodes a SourceEvent.Warning as a structure holding a SourceWarningCode at index 0, written
 * through SourceWarningCodeSerializer, and a string message at index 1, and decodes that structure
 * back. Both elements are required; decoding tracks them in a two-bit mask and raises a
 * missing-field error when one is absent. The code element's descriptor also comes from
 * SourceWarningCodeSerializer, so the descriptor and both directions rely on it for the code's
 * shape.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceWarningSerializer : KSerializer<SourceEvent.Warning> {
    /**
     * Element order here defines index 0 for code and index 1 for message, matching the indices
     * used in serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Warning") {
        element("code", SourceWarningCodeSerializer.descriptor)
        element("message", String.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Warning) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Warning {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var code: SourceWarningCode? = null
        var message: String?
        // One bit per decoded element
        var seenElements: Int
        // In sequential mode both elements arrive in declaration order, so both are read and the
        // mask is 3.
        if (compositeDecoder.decodeSequentially()) {
            code = compositeDecoder.decodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, null)
            message = compositeDecoder.decodeStringElement(descriptor, 1)
            seenElements = 3
        } else {
            var reading = true
            seenElements = 0
            // message has to be null before the loop, just as code already is, because a key-based
            // format may deliver either element first or leave one out.
            message = null
            while (reading) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // A repeated code key passes the earlier code to its serializer, whereas a
                        // repeated message simply overwrites the earlier one.
                        code = compositeDecoder.decodeSerializableElement(descriptor, 0, SourceWarningCodeSerializer, code)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        message = compositeDecoder.decodeStringElement(descriptor, 1)
                        seenElements = seenElements or 2
                    }
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, input with only message gives a mask of 2. Since 2 and 3 is 2, the error
        // names code as missing before either non-null assertion runs.
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        return SourceEvent.Warning(code!!, message!!)
    }
}
