/*
 * Encodes and decodes the LicenseValidated player event as a structure whose single required
 * element is its LicenseData. The data element is contextual with no fallback, so both directions
 * need a LicenseData serializer registered in the format's serializers module. Without one, the
 * contextual serializer throws a SerializationException. Decoding tracks whether index 0 was seen
 * and fails if it was not.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.LicenseData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object LicenseValidatedSerializer : KSerializer<PlayerEvent.LicenseValidated> {
    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.LicenseValidated",
    ) {
        // The descriptor element comes from the same contextual serializer that serialize and
        // deserialize use, so its kind is contextual and does not reflect the structure of
        // LicenseData.
        element("data", ContextualSerializer(LicenseData::class, null, emptyArray()).descriptor)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.LicenseValidated) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LicenseData::class, null, emptyArray()),
                value.data,
            )
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.LicenseValidated {
        val composite = decoder.beginStructure(descriptor)
        var data: LicenseData? = null
        var seen: Int

        // In sequential mode the single element is read directly and counted as seen.
        if (composite.decodeSequentially()) {
            data = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LicenseData::class, null, emptyArray()),
                null,
            )
            seen = 1
        } else {
            seen = 0
            // For non-sequential input, loop until DECODE_DONE and pass the earlier data in when
            // the key repeats. Any index other than 0 raises UnknownFieldException.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        data = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(LicenseData::class, null, emptyArray()),
                            data,
                        )
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the presence check, so a missing field is reported only
        // after the whole object has been read.
        composite.endStructure(descriptor)
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        // seen equals 1 only after element 0 was decoded, which makes the assertion on data hold.
        return PlayerEvent.LicenseValidated(data!!)
    }
}
