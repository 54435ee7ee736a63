/*
 * Implements Linear for wrapper creatives, carrying tracking events and video clicks that default
 * to null when omitted.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class WrapperLinear(
    override val trackingEvents: List<TrackingEvent>,
    override val videoClicks: VideoClicks? = null
) : Linear
