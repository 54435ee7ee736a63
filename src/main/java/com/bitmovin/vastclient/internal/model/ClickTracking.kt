package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * URL to track the click.
 */
@InternalPlayerApi
data class ClickTracking(
    /**
     * An ID.
     */
    val id: String?,

    /**
     * A URL.
     */
    val url: String
)
