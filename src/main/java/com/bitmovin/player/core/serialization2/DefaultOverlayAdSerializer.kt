/*
 * Encodes a DefaultOverlayAd by copying its fields into a DefaultOverlayAdSurrogate and handing
 * that to the surrogate's generated serializer.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.ads.DefaultOverlayAd
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultOverlayAdSerializer : KSerializer<DefaultOverlayAd> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape the same as the structure
     * serialize writes.
     */
    override val descriptor: SerialDescriptor = DefaultOverlayAdSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultOverlayAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultOverlayAd) {
        // Only these seven properties reach the output; anything else on the ad is left out.
        val surrogate = DefaultOverlayAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data,
        )
        // The surrogate's serializer writes all its properties as one structure under its serial
        // name.
        encoder.encodeSerializableValue(DefaultOverlayAdSurrogate.serializer(), surrogate)
    }
}
