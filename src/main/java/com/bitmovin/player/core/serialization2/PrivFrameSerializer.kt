/*
 * Writes an ID3 PRIV frame by copying its owner, private data, id and type into a serializable
 * surrogate and encoding that surrogate in its place; decoding is not provided.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.PrivFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PrivFrameSerializer : KSerializer<PrivFrame> {
    /**
     * Sharing the surrogate's descriptor lets formats see exactly the structure that serialize
     * emits.
     */
    override val descriptor: SerialDescriptor = PrivFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: PrivFrame) {
        encoder.encodeSerializableValue(
            PrivFrameSurrogate.serializer(),
            PrivFrameSurrogate(value.owner, value.privateData, value.id, value.type),
        )
    }

    override fun deserialize(decoder: Decoder): PrivFrame {
        throw NotImplementedError("Deserializing PrivFrame not implemented")
    }
}
