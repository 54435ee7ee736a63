/*
 * Interface of the fields a VAST response gives about an ad, on top of AdData's media fields;
 * ImaAdData extends it.
 */
package com.bitmovin.player.api.advertising.vast

import com.bitmovin.player.api.advertising.AdData

/** The data a VAST response gives about an ad. */
interface VastAdData : AdData {
    val adTitle: String?
    val adSystem: AdSystem?
    val wrapperAdIds: Array<String>
    /**
     * AdSystem and AdPricing alias the VAST client's model classes, so no conversion is needed.
     */
    val wrapperAdSystems: List<AdSystem>
    val wrapperCreativeIds: List<String>
    val adDescription: String?
    val advertiser: Advertiser?
    val apiFramework: String?
    val creative: Creative?
    val mediaFileId: String?
    val delivery: MediaFileDeliveryType?
    val codec: String?
    val minSuggestedDuration: Double?
    val pricing: AdPricing?
    val survey: AdSurvey?
}
