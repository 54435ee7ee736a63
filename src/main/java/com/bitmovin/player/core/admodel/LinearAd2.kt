/*
 * Carries a linear ad's size, duration, skip offset, media and click-through URLs, data, UI
 * settings and tracking events as fixed values. It reports click-through opens back to whoever
 * built it through a callback.
 */
package com.bitmovin.player.core.admodel

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.core.ads.InternalLinearAd
import com.bitmovin.player.core.linearad.TrackingEventType2

/** A linear ad of a client-side ad break (BitmovinAdMapper builds it from a VAST InLine ad). */
internal class LinearAd2(
    override val width: Int,
    override val height: Int,
    override val duration: Double,
    override val id: String?,
    override val skippableAfter: Double?,
    override val mediaFileUrl: String?,
    override val clickThroughUrl: String?,
    override val data: AdData?,
    override val uiConfig: LinearAdUiConfig?,
    override val trackingEvents: List<TrackingEventType2>,
    private val onClickThroughUrlOpenCallback: () -> Unit,
) : AdBundleItem, InternalLinearAd {
    /**
     * This is fixed to true, since every instance is a linear ad.
     */
    override val isLinear: Boolean = true

    /**
     * This only invokes the constructor's callback. What happens on a click-through is up to the
     * code that made the ad.
     */
    fun clickThroughUrlOpened() = onClickThroughUrlOpenCallback()
}
