package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Defines the type of content for the Wrapper and InLine Ad.
 */
@InternalPlayerApi
enum class AdType(@property:InternalPlayerApi val type: String) {
    /**
     * The ad requires only audio resources.
     */
    Audio("audio"),

    /**
     * The ad requires only video resources.
     */
    Video("video"),

    /**
     * The ad requires both audio and video resources.
     */
    Hybrid("hybrid"),
}
