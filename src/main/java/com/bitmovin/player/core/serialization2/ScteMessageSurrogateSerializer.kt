/*
 * Writes a ScteMessage by copying its key, value and type into a ScteMessageSurrogate and encoding
 * that with the surrogate's generated serializer. Decoding always throws NotImplementedError.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.scte.ScteMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serialize-only: a ScteMessage is written through its surrogate.
object ScteMessageSurrogateSerializer : KSerializer<ScteMessage> {
    /**
     * The surrogate's descriptor is reused so that the declared schema matches the structure
     * serialize emits.
     */
    override val descriptor: SerialDescriptor = ScteMessageSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScteMessageSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScteMessage) {
        // A new surrogate is built on each call from the three properties, so the output contains
        // only those fields.
        encoder.encodeSerializableValue(ScteMessageSurrogate.serializer(), ScteMessageSurrogate(value.key, value.value, value.type))
    }
}
