/*
 * Links one typed trigger to its URL, with an optional offset kept as unparsed text.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class TrackingEvent(
    val event: TrackingEventTrigger,
    val url: String,
    val offset: String?,
)
