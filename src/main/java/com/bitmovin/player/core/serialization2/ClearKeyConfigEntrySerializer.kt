/*
 * Converts ClearKeyConfigEntry to and from a two-element structure: key at index 0, which is
 * required, and kid at index 1, which is optional and nullable. Encoding leaves out a null kid
 * unless the encoder asks for defaults. Decoding records the indices it sees in a bit mask, fails
 * when key is absent, and returns a null kid when kid never arrived.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ClearKeyConfigEntrySerializer : KSerializer<ClearKeyConfigEntry> {
    /**
     * The element count 2 must match the number of addElement calls. The second argument of each
     * addElement marks whether that element is optional.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.drm.ClearKeyConfigEntry",
        null,
        2
    ).apply {
        addElement("key", false)
        addElement("kid", true)
    }

    override fun serialize(encoder: Encoder, value: ClearKeyConfigEntry) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.key)
        // With defaults off, a null kid is left out of the output, and a non-null kid is always
        // written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.kid != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.kid)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ClearKeyConfigEntry {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var key: String? = null
        var kid: String? = null
        // Bit 1 records key and bit 2 records kid.
        var seenMask = 0
        if (compositeDecoder.decodeSequentially()) {
            key = compositeDecoder.decodeStringElement(descriptor, 0)
            // In sequential mode both elements are read in order and the mask is set to 3. A null
            // kid is accepted here because the element is nullable.
            kid = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            seenMask = 3
        } else {
            var reading = true
            while (reading) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        key = compositeDecoder.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // The current kid is passed as the previous value for a repeated kid
                        // element.
                        kid = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), kid)
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // "key" is required
        if ((seenMask and 1) != 1) {
            throwMissingFieldException(seenMask, 1, descriptor)
        }
        return ClearKeyConfigEntry(
            key = key!!,
            kid = if ((seenMask and 2) != 0) kid else null
        )
    }
}
