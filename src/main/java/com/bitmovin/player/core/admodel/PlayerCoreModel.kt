package com.bitmovin.player.core.admodel

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak

/** The ad break VastAdLoader announces while its VAST is still loading (no ads yet). */
internal data class PlayerCoreModel(
    override val id: String,
    override val scheduleTime: Double,
    val associatedAds: List<Ad>,
    override val replaceContentDuration: Double?,
) : AdBreak {
    override val ads: List<Ad>
        get() = associatedAds
}
