package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Click trough for the companion ad.
 */
@InternalPlayerApi
data class CompanionAdClickTrough(
    /**
     * A URL.
     */
    val url: String,

    /**
     * The ID of the click trough.
     */
    val id: String?
)
