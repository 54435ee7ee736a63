package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Closed caption file.
 */
@InternalPlayerApi
data class ClosedCaptionFile(
    /**
     * A URL.
     */
    val url: String,

    /**
     * The MIME type of the file.
     */
    val type: String?,

    /**
     * The language of the file.
     */
    val language: String?
)
