package com.bitmovin.player.api.advertising

/** What an ad is loaded from. */
interface AdConfig {
    val replaceContentDuration: Double?
}

/** An ad source: a tag and the technology that plays it. */
data class AdSource(
    val type: AdSourceType,
    val tag: String,
    override val replaceContentDuration: Double? = null,
    val vastLoadTimeout: Double = 8.0,
    val videoLoadTimeout: Double = 8.0,
) : AdConfig
