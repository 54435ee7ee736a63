/*
 * Writes a ContentDuration by copying its replaceContentDuration into a DefaultAdConfigSurrogate
 * and passing that to the surrogate's plugin-generated serializer, so the output takes the
 * surrogate's shape and serial name.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.advertising.ContentDuration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AdConfigSerializer : KSerializer<ContentDuration> {

    /**
     * Taken from the surrogate so that the descriptor a format inspects matches the structure
     * serialize actually writes.
     */
    override val descriptor: SerialDescriptor = DefaultAdConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ContentDuration {
        throw NotImplementedError("Deserializing DefaultAdConfig is not implemented")
    }

    override fun serialize(encoder: Encoder, value: ContentDuration) {
        val surrogate = with(value) {
            DefaultAdConfigSurrogate(
                replaceContentDuration = replaceContentDuration,
            )
        }
        encoder.encodeSerializableValue(DefaultAdConfigSurrogate.serializer(), surrogate)
    }
}
