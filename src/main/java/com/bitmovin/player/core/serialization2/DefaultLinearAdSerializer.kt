/*
 * Writes a LinearAd2 by copying its fields into a DefaultLinearAdSurrogate and encoding that with
 * the surrogate's own serializer. This object also reuses that serializer's descriptor, so its
 * schema and its output agree. Decoding is not supported and always throws NotImplementedError.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.admodel.LinearAd2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultLinearAdSerializer : KSerializer<LinearAd2> {
    override val descriptor: SerialDescriptor = DefaultLinearAdSurrogate.serializer().descriptor

    /**
     * The Nothing return type fits KSerializer<LinearAd2>, because this method never returns
     * normally.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw kotlin.NotImplementedError("Deserializing DefaultLinearAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: LinearAd2) {
        val surrogate = DefaultLinearAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data,
            duration = value.duration,
            skippableAfter = value.skippableAfter,
            uiConfig = value.uiConfig
        )
        encoder.encodeSerializableValue(DefaultLinearAdSurrogate.serializer(), surrogate)
    }
}
