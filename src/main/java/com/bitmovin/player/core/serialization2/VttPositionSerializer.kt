/*
 * Writes a VttPosition as a bare float holding the number of a PositionValue, and as the string
 * "auto" for any other variant, so the output type depends on the case. The descriptor comes from
 * VttPosition's own serializer, and decoding always throws.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.media.subtitle.vtt.VttPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VttPositionSerializer : KSerializer<VttPosition> {
    override val descriptor: SerialDescriptor = VttPosition.serializer().descriptor

    override fun serialize(
        encoder: Encoder,
        value: VttPosition,
    ) {
        when (value) {
            is VttPosition.PositionValue -> encoder.encodeFloat(value.number)
            else -> encoder.encodeString("auto")
        }
    }

    override fun deserialize(decoder: Decoder): Nothing = throw NotImplementedError("Deserializing VttPosition not implemented")
}
