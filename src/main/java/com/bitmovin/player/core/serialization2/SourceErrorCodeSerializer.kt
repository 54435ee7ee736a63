/*
 * Encodes a SourceErrorCode as a bare integer taken from its value property, under a primitive INT
 * descriptor, so it appears as a number rather than as an object.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.SourceErrorCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceErrorCodeSerializer : KSerializer<SourceErrorCode> {

    override val descriptor = PrimitiveSerialDescriptor("SourceErrorCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: SourceErrorCode) {
        // No structure is opened; this single int is the whole encoded form.
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of SourceErrorCode not implemented")
    }
}
