package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * URL to open as destination page when user clicks the ad.
 */
@InternalPlayerApi
data class ClickThrough(
    /**
     * An ID.
     */
    val id: String?,

    /**
     * A URL.
     */
    val url: String
)
