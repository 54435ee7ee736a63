/*
 * Writes an IMA ad-info object by copying its properties into an AdDataSurrogate and encoding that
 * surrogate with its generated serializer, so the output has exactly the surrogate's shape.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.core.ads4.AdInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdDataSerializer : KSerializer<AdInfo> {
    /**
     * Reusing the surrogate's descriptor keeps the declared schema and serial name identical to
     * what encode actually writes.
     */
    override val descriptor: SerialDescriptor = AdDataSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AdInfo) {
        encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: AdInfo) {
        // Each of the 21 surrogate arguments is taken from the AdInfo property of the same name
        // with no conversion, so a property that is renamed or added on either side has to be
        // mapped here by hand.
        encoder.encodeSerializableValue(
            AdDataSurrogate.serializer(),
            AdDataSurrogate(
                mimeType = value.mimeType,
                bitrate = value.bitrate,
                minBitrate = value.minBitrate,
                maxBitrate = value.maxBitrate,
                dealId = value.dealId,
                traffickingParameters = value.traffickingParameters,
                adTitle = value.adTitle,
                adSystem = value.adSystem,
                wrapperAdIds = value.wrapperAdIds,
                wrapperAdSystems = value.wrapperAdSystems,
                wrapperCreativeIds = value.wrapperCreativeIds,
                adDescription = value.adDescription,
                advertiser = value.advertiser,
                apiFramework = value.apiFramework,
                creative = value.creative,
                mediaFileId = value.mediaFileId,
                delivery = value.delivery,
                codec = value.codec,
                minSuggestedDuration = value.minSuggestedDuration,
                pricing = value.pricing,
                survey = value.survey,
            ),
        )
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultImaAdData not implemented")
    }
}
