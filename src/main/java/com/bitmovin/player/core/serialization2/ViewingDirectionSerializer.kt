/*
 * Serializes a ViewingDirection by copying pitch, roll and yaw into ViewingDirectionSurrogate and
 * using the surrogate's generated serializer, so the encoded form and the descriptor are the
 * surrogate's.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.vr.orientation.ViewingDirection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ViewingDirectionSerializer : KSerializer<ViewingDirection> {
    override val descriptor = ViewingDirectionSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ViewingDirection) {
        val surrogate = ViewingDirectionSurrogate(
            pitch = value.pitch,
            roll = value.roll,
            yaw = value.yaw,
        )
        encoder.encodeSerializableValue(ViewingDirectionSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): ViewingDirection {
        val surrogate = decoder.decodeSerializableValue(ViewingDirectionSurrogate.serializer())
        // Decoding reverses this, passing the three decoded values positionally in pitch, roll,
        // yaw order.
        return ViewingDirection(surrogate.pitch, surrogate.roll, surrogate.yaw)
    }
}
