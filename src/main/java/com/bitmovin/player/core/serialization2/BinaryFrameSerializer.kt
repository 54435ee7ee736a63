/*
 * Writes an ID3 BinaryFrame by copying its data, id and type into a BinaryFrameSurrogate and
 * encoding that with the surrogate's generated serializer, so the output has the surrogate's
 * shape.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.BinaryFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object BinaryFrameSerializer : KSerializer<BinaryFrame> {
    /**
     * Reusing the surrogate's descriptor keeps the declared schema identical to what serialize
     * actually writes.
     */
    override val descriptor: SerialDescriptor = BinaryFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder) =
        throw NotImplementedError("Deserializing of BinaryFrame not implemented")

    override fun serialize(encoder: Encoder, value: BinaryFrame) {
        encoder.encodeSerializableValue(
            serializer = BinaryFrameSurrogate.serializer(),
            value = BinaryFrameSurrogate(value.data, value.id, value.type),
        )
    }
}
