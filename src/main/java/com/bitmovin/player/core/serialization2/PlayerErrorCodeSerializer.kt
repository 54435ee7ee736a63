/*
 * Writes a PlayerErrorCode as its integer value and works in one direction only, since decoding
 * always throws NotImplementedError.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PlayerErrorCodeSerializer : KSerializer<PlayerErrorCode> {
    /**
     * The primitive INT kind makes formats write a bare number rather than a nested object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PlayerErrorCode", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserialization of PlayerErrorCode not implemented")

    override fun serialize(encoder: Encoder, value: PlayerErrorCode) {
        encoder.encodeInt(value.value)
    }
}
