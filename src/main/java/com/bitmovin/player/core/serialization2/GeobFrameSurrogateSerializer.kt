/*
 * Writes a GeobFrame by copying its mimeType, filename, description, data, id and type into a
 * GeobFrameSurrogate. That surrogate is then handed to the surrogate's generated serializer, so
 * the output has the surrogate's layout.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.GeobFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serialize-only: a GeobFrame is written through its surrogate.
object GeobFrameSurrogateSerializer : KSerializer<GeobFrame> {
    /**
     * Reusing the surrogate's descriptor keeps the declared schema identical to what serialize
     * actually emits.
     */
    override val descriptor: SerialDescriptor = GeobFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing GeobFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: GeobFrame) {
        encoder.encodeSerializableValue(GeobFrameSurrogate.serializer(), GeobFrameSurrogate(value.mimeType, value.filename, value.description, value.data, value.id, value.type))
    }
}
