/*
 * Holds an optional click-through plus non-null, possibly empty lists of click trackings and
 * custom clicks.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
public data class VideoClicks(
    val clickThrough: ClickThrough?,
    val clickTrackings: List<ClickTracking>,
    val customClicks: List<CustomClick>,
)
