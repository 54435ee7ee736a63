/*
 * Encodes a DefaultImaAdBreakConfig, imported under the alias AdManifest, by copying its fields
 * into a DefaultImaAdBreakConfigSurrogate and writing that with the surrogate's serializer(). The
 * descriptor comes from the same surrogate serializer, so the reported shape and the written data
 * agree.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.ima.DefaultImaAdBreakConfig as AdManifest
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DefaultImaAdBreakConfigSerializer : KSerializer<AdManifest> {

    override val descriptor: SerialDescriptor = DefaultImaAdBreakConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AdManifest) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: AdManifest) {
        // Only these six fields reach the output; anything else on the config is dropped.
        encoder.encodeSerializableValue(
            DefaultImaAdBreakConfigSurrogate.serializer(),
            DefaultImaAdBreakConfigSurrogate(
                replaceContentDuration = value.replaceContentDuration,
                id = value.id,
                fallbackTags = value.fallbackTags,
                position = value.position,
                skippableAfter = value.skippableAfter,
                tag = value.tag
            )
        )
    }

    override fun deserialize(decoder: Decoder): AdManifest {
        throw NotImplementedError("Deserializing DefaultImaAdBreakConfig is not implemented")
    }
}
