package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Companion ad.
 */
@InternalPlayerApi
data class CompanionAd(
    /**
     * The width of the companion ad in pixels.
     */
    val width: Int,

    /**
     * The height of the companion ad in pixels.
     */
    val height: Int,

    /**
     * The ID of the companion ad.
     */
    val id: String?,

    /**
     * The width of the asset in pixels.
     */
    val assetWidth: Int?,

    /**
     * The height of the asset in pixels.
     */
    val assetHeight: Int?,

    /**
     * The width of the expanded companion ad in pixels.
     */
    val expandedWidth: Int?,

    /**
     * The height of the expanded companion ad in pixels.
     */
    val expandedHeight: Int?,

    /**
     * The API framework required to render the companion ad.
     */
    val apiFramework: String?,

    /**
     * The ID of the ad slot.
     */
    val adSlotId: String?,

    /**
     * The pixel ratio.
     */
    val pxratio: Int?,

    /**
     * Tracking events.
     */
    val trackingEvents: List<TrackingEvent>,

    /**
     * Static resources.
     */
    val staticResources: List<StaticResource>,

    /**
     * Companion click through.
     */
    val companionClickThrough: CompanionAdClickTrough?,
)
