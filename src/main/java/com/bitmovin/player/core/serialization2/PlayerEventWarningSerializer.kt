/*
 * Converts PlayerEvent.Warning to and from a structure of two required elements. Index 0 holds a
 * PlayerWarningCode handled by PlayerWarningCodeSerializer, and index 1 holds a String message.
 * encodeValue always writes both, in that order. deserialize reads them in order or by index, uses
 * a bit mask to check that both were seen, and only then builds the event.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

internal object PlayerEventWarningSerializer : KSerializer<PlayerEvent.Warning> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Warning") {
        // The code element reuses PlayerWarningCodeSerializer's descriptor, so formats see the
        // same shape as a standalone code.
        element("code", PlayerWarningCodeSerializer.descriptor, isOptional = false)
        element("message", String.serializer().descriptor, isOptional = false)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.Warning) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, PlayerWarningCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: com.bitmovin.player.api.event.PlayerEvent.Warning,
    ) {
        encodeValue(encoder, value)
    }

    @OptIn(InternalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.Warning {
        return decoder.decodeStructure(descriptor) {
            // Null means the element has not been read yet. The mask below depends on this.
            var code: PlayerWarningCode? = null
            var message: String? = null
            // In sequential mode each element is read once by fixed index, so there is no earlier
            // value to pass along.
            if (decodeSequentially()) {
                code = decodeSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    deserializer = PlayerWarningCodeSerializer,
                )
                message = decodeStringElement(descriptor, 1)
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The code read so far is passed as previousValue, so a second code
                            // key reaches the deserializer along with the first one. A repeated
                            // message simply replaces the earlier string.
                            code = decodeSerializableElement(
                                descriptor = descriptor,
                                index = 0,
                                deserializer = PlayerWarningCodeSerializer,
                                previousValue = code,
                            )
                        }
                        1 -> message = decodeStringElement(descriptor, index)
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Bit i of the mask is set when element i was read
            val seen = (if (code != null) 1 else 0) or (if (message != null) 2 else 0)
            // Example: a warning with a code but no message gives seen = 1, not 3, so
            // throwMissingFieldException names message as missing. Past this check, neither value
            // is null.
            if (seen != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }
            PlayerEvent.Warning(
                code = code!!,
                message = message!!,
            )
        }
    }
}
