/*
 * Writes an OfflineWarningCode as the single integer held in its value property. Its descriptor is
 * a primitive INT, so formats treat it as a plain number rather than a structure; for example,
 * JSON writes a code whose value is 5 as the bare number 5.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OfflineWarningCodeSerializer : KSerializer<OfflineWarningCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OfflineWarningCode", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of OfflineWarningCode not implemented")
    }

    override fun serialize(encoder: Encoder, value: OfflineWarningCode) {
        encoder.encodeInt(value.value)
    }
}
