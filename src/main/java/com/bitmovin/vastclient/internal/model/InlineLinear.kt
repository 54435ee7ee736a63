/*
 * Linear content of an inline creative, with duration, media files, caption files and tracking
 * events.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * skipoffset and videoClicks default to null, so constructors may omit them.
 */
@InternalPlayerApi
data class InlineLinear(
    val duration: Double,
    val mediaFiles: List<MediaFile>,
    val closedCaptionFiles: List<ClosedCaptionFile>,
    override val trackingEvents: List<TrackingEvent>,
    val skipoffset: Double? = null,
    override val videoClicks: VideoClicks? = null,
) : Linear
