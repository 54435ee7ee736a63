/*
 * Encodes a Metadata object by copying its entries, in index order, and its start time into a
 * MetadataSurrogate, which the surrogate's generated serializer then writes.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object MetadataSerializer : KSerializer<Metadata> {

    override val descriptor = MetadataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Metadata) {
        // Indexes run from 0 until length(); a null entry at any index throws from the non-null
        // assertion, and a length of 0 gives an empty list.
        MetadataSurrogate(
            entries = List(value.length()) { index -> value.get(index)!! },
            startTime = value.startTime,
        )
            .let { surrogate ->
                encoder.encodeSerializableValue(MetadataSurrogate.serializer(), surrogate)
            }
    }

    override fun deserialize(decoder: Decoder): Metadata {
        throw NotImplementedError("Deserializing Metadata not implemented")
    }
}
