package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/** A VAST ad, an InLine or a Wrapper: the elements both kinds carry. */
@InternalPlayerApi
sealed interface Ad {
    val id: String?
    val conditionalAd: Boolean?
    val sequence: Int?
    val adSystem: AdSystem
    val errors: List<String>
    val pricing: Pricing?
    val impressions: List<Impression>
    val creatives: List<Creative>
    val adType: AdType?
    val viewableImpression: ViewableImpression?
    val adVerifications: List<Verification>
    val adParameters: AdParameters?
}

/** A creative of an ad (InlineCreative, WrapperCreative). */
@InternalPlayerApi
interface Creative {
    val id: String?
    val adId: String?
    val sequence: Int?
    val linear: Linear?
    val universalAdId: List<UniversalAdId>
    val companionAds: List<CompanionAd>
}

/** The linear part of a creative (InlineLinear, WrapperLinear). */
@InternalPlayerApi
interface Linear {
    val trackingEvents: List<TrackingEvent>
    val videoClicks: VideoClicks?
}
