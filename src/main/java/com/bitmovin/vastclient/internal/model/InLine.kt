/*
 * Immutable model of an inline ad that fills in every Ad member and adds a title, description,
 * serving id, advertiser and expiry.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * The list properties are non-null, so callers pass empty lists rather than null; adTitle is the
 * only required non-override field.
 */
@InternalPlayerApi
data class InLine(
    override val id: String?,
    override val conditionalAd: Boolean?,
    override val sequence: Int?,
    override val adSystem: AdSystem,
    override val errors: List<String>,
    override val pricing: Pricing?,
    override val impressions: List<Impression>,
    override val creatives: List<InlineCreative>,
    val adTitle: String,
    val description: String?,
    override val adType: AdType?,
    override val viewableImpression: ViewableImpression?,
    override val adVerifications: List<Verification>,
    val adServingId: String?,
    val advertiser: Advertiser?,
    val expires: Int?,
    override val adParameters: AdParameters?,
) : Ad
