/*
 * Mirrors every ImaAdData property in a kotlinx.serialization data class, so IMA ad data can be
 * encoded and decoded. Properties typed AdSystem, Advertiser, Creative, AdPricing or AdSurvey are
 * @Contextual, so their serializers must be registered in the format's SerializersModule, or
 * encoding those fields throws.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName string, not the Kotlin class name, identifies this type in serialized output, so
 * changing it breaks reading data written under the old name. Constructor parameters have no
 * defaults, so each key must be present in input, including nullable ones.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.AdDataSurrogate")
internal data class AdDataSurrogate(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    override val dealId: String?,
    override val traffickingParameters: String?,
    override val adTitle: String?,
    override val adSystem: @Contextual AdSystem?,
    override val wrapperAdIds: Array<String>,
    override val wrapperAdSystems: List<@Contextual AdSystem>,
    override val wrapperCreativeIds: List<String>,
    override val adDescription: String?,
    override val advertiser: @Contextual Advertiser?,
    override val apiFramework: String?,
    override val creative: @Contextual Creative?,
    override val mediaFileId: String?,
    override val delivery: MediaFileDeliveryType?,

    override val codec: String?,
    override val minSuggestedDuration: Double?,
    override val pricing: @Contextual AdPricing?,
    override val survey: @Contextual AdSurvey?
) : ImaAdData
