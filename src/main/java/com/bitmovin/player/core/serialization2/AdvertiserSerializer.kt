/*
 * Reads and writes an Advertiser as a two-element structure, name and id, both nullable strings.
 * The descriptor fixes the element indices, deserialize records which indices arrived in a bitmask
 * and rejects input lacking either one, and serialize always writes both, so its own output passes
 * that check.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.vast.Advertiser
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdvertiserSerializer : KSerializer<Advertiser> {
    /**
     * Neither element is marked optional, so each has to be present even when its value is null;
     * index 0 is name and index 1 is id.
     */
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.Advertiser") {
        element<String?>("name")
        element<String?>("id")
    }

    override fun deserialize(decoder: Decoder): Advertiser {
        return decoder.decodeStructure(descriptor) {
            var name: String? = null
            var id: String? = null
            // Bitmask of elements read: bit 1 for name, bit 2 for id, so 3 means both arrived.
            var seen = 0

            // In sequential mode the format delivers every element in descriptor order, so both
            // are read directly and marked as seen.
            if (decodeSequentially()) {
                name = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                id = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                seen = 3
            } else {
                while (true) {
                    when (val elementIndex = decodeElementIndex(descriptor)) {
                        0 -> {
                            name = decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                            seen = seen or 1
                        }
                        1 -> {
                            id = decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown index $elementIndex")
                    }
                }
            }

            // Both elements are nullable but still have to be present
            if ((seen and 3) != 3) {
                // Example: input with only name gives seen = 1, and 1 and 3 = 1, not 3, so the
                // exception reports id as missing.
                throwMissingFieldException(seen, 3, descriptor)
            }

            Advertiser(name, id)
        }
    }

    override fun serialize(encoder: Encoder, value: Advertiser) {
        return encoder.encodeStructure(descriptor) {
            // A null is written as an explicit element rather than skipped, which keeps the field
            // present for the check in deserialize.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.id)
        }
    }
}
