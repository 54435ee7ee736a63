/*
 * Maps an IMA SDK ad onto the player's own ad model. The ad's isLinear flag chooses between a
 * LinearAd2 and a LinearAd3. Both share click-through extraction and an AdInfo built from the IMA
 * metadata. Source URL and delivery type come from the optional SourceConfig and are null without
 * one. Extraction problems are reported through onWarning and never thrown.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.admodel.LinearAd2
import com.bitmovin.player.core.admodel.LinearAd3
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd

object ImaAdConverter {

    /**
     * Convert an IMA ad to a BMP ad.
     *
     * @param ad The ad to convert.
     * @param config The source config.
     * @param onWarning The warning listener.
     */
    fun convertAd(ad: ImaAd, config: SourceConfig?, onWarning: (PlayerWarningCode, String) -> Unit): Ad =
        convertAdByType(ad, config, onWarning)

    private fun convertAdByType(
        ad: ImaAd,
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ): Ad = if (ad.isLinear) {
        createLinearAd(ad, config, onWarning)
    } else {
        createNonLinearAd(ad, config, onWarning)
    }

    private fun createLinearAd(
        ad: ImaAd,
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ) = LinearAd2(
        id = ad.adId,
        width = ad.vastMediaWidth,
        height = ad.vastMediaHeight,
        duration = ad.duration,
        skippableAfter = ad.skipTimeOffset.takeIf { it != -1.0 },
        source = config?.url,
        clickThroughUrl = extractClickThroughUrl(ad, onWarning),
        adInfo = createAdInfo(ad, config),
        companionAds = emptyList(),
    )

    private fun createNonLinearAd(
        ad: ImaAd,
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ) = LinearAd3(
        id = ad.adId,
        width = ad.width,
        height = ad.height,
        source = config?.url,
        clickThroughUrl = extractClickThroughUrl(ad, onWarning),
        adInfo = createAdInfo(ad, config),
    )

    /**
     * Reads a field named clickThroughUrl by reflection. getDeclaredField only searches the ad's
     * exact runtime class, not its superclasses. A missing field, refused access, a null value
     * (which fails the String cast) or a non-String value all end in one warning and a null
     * result.
     */
    private fun extractClickThroughUrl(ad: ImaAd, onWarning: (PlayerWarningCode, String) -> Unit): String? {
        return try {
            val field = ad.javaClass.getDeclaredField("clickThroughUrl")
            field.isAccessible = true
            field[ad] as String
        } catch (e: Exception) {
            onWarning(PlayerWarningCode.AdvertisingGeneral, "Couldn't extract `clickThroughUrl` for IMA ad.")
            null
        }
    }

    private fun createAdInfo(ad: ImaAd, config: SourceConfig?) = AdInfo(
        adTitle = ad.title,
        adSystem = AdSystem(ad.adSystem, null),
        adIds = ad.adWrapperIds,
        adSystems = ad.adWrapperSystems.map { AdSystem(it, null) },
        creativeAdIds = ad.adWrapperCreativeIds.toList(),
        adDescription = ad.description,
        advertiser = Advertiser(ad.advertiserName, null),
        creative = Creative(
            id = ad.creativeId,
            adId = ad.creativeAdId,
            universalAdId = UniversalAdId(
                idRegistry = ad.universalAdIdRegistry,
                value = ad.universalAdIdValue
            )
        ),
        deliveryType = config?.getDeliveryType(),
        survey = AdSurvey(ad.surveyUrl, null),
        apiFramework = ad.contentType,
        mediaBitrate = ad.vastMediaBitrate,
        dealId = ad.dealId,
        traffickingParameters = ad.traffickingParameters
    )

    /**
     * Only SourceType.Progressive maps to Progressive; every other source type counts as
     * Streaming.
     */
    private fun SourceConfig.getDeliveryType() =
        if (type == SourceType.Progressive) {
            MediaFileDeliveryType.Progressive
        } else {
            MediaFileDeliveryType.Streaming
        }
}
