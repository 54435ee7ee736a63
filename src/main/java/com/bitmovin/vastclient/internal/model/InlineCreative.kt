/*
 * Creative of an inline ad, pairing an optional InlineLinear with universal ad ids and companion
 * ads.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class InlineCreative(
    override val id: String?,
    override val adId: String?,
    override val sequence: Int?,
    override val linear: InlineLinear?,
    override val universalAdId: List<UniversalAdId>,
    override val companionAds: List<CompanionAd>,
) : Creative
