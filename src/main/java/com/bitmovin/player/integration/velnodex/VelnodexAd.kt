package com.bitmovin.player.integration.velnodex

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.vastclient.internal.model.AdSystem

/**
 * One advert of a Velnodex break as the player reports it (PlayerEvent.AdStarted); written from
 * the callers that compile: the Mux adapter reads its id, its creative's id and the ad system
 * (name and version) that served it.
 */
class Ad(
    override val id: String?,
    val creativeId: String?,
    val system: AdSystem?,
    override val isLinear: Boolean = true,
    override val mediaFileUrl: String? = null,
    override val clickThroughUrl: String? = null,
) : com.bitmovin.player.api.advertising.Ad {
    override val width: Int get() = -1
    override val height: Int get() = -1
    override val data: AdData? get() = null
}
