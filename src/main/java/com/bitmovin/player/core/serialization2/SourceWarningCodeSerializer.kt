/*
 * Encode-only serializer that writes a SourceWarningCode as the bare integer from its value
 * property, declared as an INT primitive so formats emit a plain number rather than an object.
 * Decoding always throws.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.SourceWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceWarningCodeSerializer: KSerializer<SourceWarningCode> {
    override val descriptor = PrimitiveSerialDescriptor("SourceWarningCode", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: SourceWarningCode) {
        encoder.encodeInt(value.value)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserialization of SourceWarningCode not implemented")
    }
}
