/*
 * Pairs a free-text event name with its URI, unlike the enum-typed TrackingEvent.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class Tracking(
    val event: String,
    val uri: String
)
