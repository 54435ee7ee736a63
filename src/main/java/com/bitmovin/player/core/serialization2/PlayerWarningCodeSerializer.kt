/*
 * Encodes a PlayerWarningCode as a bare INT primitive holding its numeric value, so the output is
 * just the code number rather than an object.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerWarningCodeSerializer : KSerializer<PlayerWarningCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PlayerWarningCode", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder) =
        throw NotImplementedError("Deserialization of PlayerWarningCode not implemented")

    /**
     * The descriptor declares INT to match encodeInt, so formats that consult the descriptor
     * expect a plain number at this position.
     */
    override fun serialize(encoder: Encoder, value: PlayerWarningCode) = encoder.encodeInt(value.value)
}
