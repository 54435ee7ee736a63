package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Click associated with custom tracking.
 */
@InternalPlayerApi
data class CustomClick(
    /**
     * An ID.
     */
    val id: String?,

    /**
     * A URL.
     */
    val url: String
)
