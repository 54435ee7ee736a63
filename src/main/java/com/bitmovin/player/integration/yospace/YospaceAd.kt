package com.bitmovin.player.integration.yospace

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.integration.tub.ToAdCallback
import com.yospace.admanagement.WrapperLineage
import com.yospace.admanagement.XmlNode

/**
 * One advert of a Yospace break as the player reports it (PlayerEvent.AdStarted), in the form
 * Tub makes it (Advert.toAd): times in seconds, the serving ad system, the advert's extensions,
 * verifications and companions, and the callback its lifecycle notifications go to. The Mux
 * adapter reads its id, its creative's id (adId) and the ad system.
 */
class Ad(
    val identifier: String?,
    val adId: String?,
    val sequence: Int,
    val timeOffset: Double,
    val start: Double,
    val interval: Double,
    val currentTime: Double,
    val system: AdSystem?,
    val title: String?,
    val advertiser: String?,
    val hasInteractiveUnit: Boolean,
    val isFiller: Boolean,
    val lineage: WrapperLineage?,
    val extensions: List<XmlNode>,
    val adVerifications: List<YospaceAdVerification>,
    val companions: List<CompanionAd>,
    override val isLinear: Boolean,
    val clickThrough: String,
    override val mediaFileUrl: String?,
    val notificationCallback: ToAdCallback,
) : com.bitmovin.player.api.advertising.Ad {
    override val id: String? get() = identifier
    override val clickThroughUrl: String? get() = clickThrough
    override val width: Int get() = -1
    override val height: Int get() = -1
    override val data: AdData? get() = null
}
