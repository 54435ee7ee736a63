/*
 * Encodes an ApicFrame by copying its picture fields, id and type into an ApicFrameSurrogate, then
 * writing that surrogate with its generated serializer, so the encoded shape is exactly the
 * surrogate's.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.ApicFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ApicFrameSerializer : KSerializer<ApicFrame> {

    /**
     * Reuses the surrogate's descriptor so the declared structure matches what serialize actually
     * writes.
     */
    override val descriptor = ApicFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ApicFrame) {
        ApicFrameSurrogate(
            mimeType = value.mimeType,
            description = value.description,
            pictureType = value.pictureType,
            pictureData = value.pictureData,
            id = value.id,
            type = value.type,
        )
            .let { surrogate ->
                encoder.encodeSerializableValue(ApicFrameSurrogate.serializer(), surrogate)
            }
    }

    override fun deserialize(decoder: Decoder): ApicFrame {
        throw NotImplementedError("Deserializing ApicFrame not implemented")
    }
}
