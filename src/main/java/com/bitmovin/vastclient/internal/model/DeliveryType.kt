package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Defines how the ad is delivered to the player.
 */
@InternalPlayerApi
enum class DeliveryType(val type: String) {
    /**
     * The ad is delivered to the player via progressive download.
     */
    Progressive("progressive"),

    /**
     * The ad is streamed to the player.
     */
    Streaming("streaming"),
}
