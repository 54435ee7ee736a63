/*
 * Hand-written kotlinx serializer for MediaTrackRole as a three-element structure: a required
 * schemeIdUri string followed by optional, nullable value and id strings. serialize, deserialize
 * and the descriptor share element indexes 0 to 2, and the seen bit mask in deserialize uses bit 1
 * shl index for each, so reordering elements means changing all three places. Decoding works for
 * formats that read elements in order and for those that report indexes, and rejects any index
 * beyond 2.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.MediaTrackRole
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object MediaTrackRoleSerializer : KSerializer<MediaTrackRole> {
    override fun serialize(encoder: Encoder, value: MediaTrackRole) {
        return encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.schemeIdUri)
            // Optional elements are written only when non-null or when the format asks for
            // defaults, so a null value is normally left out; decoding turns that gap back into
            // null.
            if (shouldEncodeElementDefault(descriptor, 1) || value.value != null)
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
            if (shouldEncodeElementDefault(descriptor, 2) || value.id != null)
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.id)
        }
    }

    /**
     * Each local starts null and is filled only when its element is decoded; seen records which
     * ones arrived.
     */
    override fun deserialize(decoder: Decoder): MediaTrackRole {
        // Bit mask of the elements that were read
        var seen = 0
        var schemeIdUri: String? = null
        var value: String? = null
        var id: String? = null
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                schemeIdUri = decodeStringElement(descriptor, 0)
                value = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                id = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                // 7 sets bits 1, 2 and 4, marking all three elements, since sequential mode reads
                // every one.
                seen = 7
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            schemeIdUri = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            value = decodeNullableSerializableElement(descriptor, 1, String.serializer(), value)
                            seen = seen or 2
                        }
                        2 -> {
                            id = decodeNullableSerializableElement(descriptor, 2, String.serializer(), id)
                            seen = seen or 4
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Only schemeIdUri, bit 1, is required: input holding just value and id gives seen 6,
        // fails this test and throws.
        if ((seen and 1) != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The !! holds because bit 1 is set only after decodeStringElement has stored a non-null
        // string. For a missing optional element the bit test yields null rather than relying on
        // the local's initial value.
        return MediaTrackRole(
            schemeIdUri = schemeIdUri!!,
            value = if ((seen and 2) == 0) null else value,
            id = if ((seen and 4) != 0) id else null
        )
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.MediaTrackRole", null, 3).apply {
            addElement("schemeIdUri", false)
            addElement("value", true)
            addElement("id", true)
        }
}
