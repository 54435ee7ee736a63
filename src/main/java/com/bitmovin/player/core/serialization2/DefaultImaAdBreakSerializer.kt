/*
 * Encodes an AdBreakDescriptor by copying its fields into a DefaultImaAdBreakSurrogate and writing
 * that with the surrogate's generated serializer. Decoding is not supported.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.ads4.AdBreakDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer for [AdBreakDescriptor].
 */
internal object DefaultImaAdBreakSerializer : KSerializer<AdBreakDescriptor> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape the same as what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AdBreakDescriptor) {
        val surrogate = with(value) {
            // Arguments are positional, so their order must match the surrogate's constructor
            // parameters.
            DefaultImaAdBreakSurrogate(
                replaceContentDuration,
                id,
                scheduleTime,
                fallbackTags,
                position,
                skippableAfter,
                tag,
                currentFallbackIndex,
                ads,
            )
        }
        encoder.encodeSerializableValue(DefaultImaAdBreakSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): AdBreakDescriptor {
        // Every decode attempt fails with NotImplementedError, so this serializer can only encode.
        throw NotImplementedError("Deserializing DefaultImaAdBreak is not implemented")
    }
}
