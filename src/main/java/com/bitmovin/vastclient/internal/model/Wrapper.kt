/*
 * Models a wrapper ad as an Ad implementation whose vastAdTagUri names another ad tag, with its
 * creatives narrowed to WrapperCreative and its redirect behaviour set by three flags.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * When omitted, followAdditionalWrappers defaults to true and allowMultipleAds to false, but
 * fallbackOnNoAd has no default and may be null.
 */
@InternalPlayerApi
data class Wrapper(
    override val id: String?,
    override val conditionalAd: Boolean?,
    override val sequence: Int?,
    override val adSystem: AdSystem,
    override val impressions: List<Impression>,
    override val errors: List<String>,
    override val pricing: Pricing?,
    override val creatives: List<WrapperCreative>,
    val vastAdTagUri: String,
    val followAdditionalWrappers: Boolean = true,
    val allowMultipleAds: Boolean = false,
    val fallbackOnNoAd: Boolean?,
    override val adType: AdType?,
    override val viewableImpression: ViewableImpression?,
    override val adVerifications: List<Verification>,
    override val adParameters: AdParameters?
) : Ad
