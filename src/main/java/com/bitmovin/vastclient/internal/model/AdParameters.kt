package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Parameters for the ad.
 */
@InternalPlayerApi
data class AdParameters(
    /**
     * Flag indicating whether the ad parameters are XML-encoded.
     */
    val xmlEncoded: Boolean?,

    /**
     * The parameters for the ad.
     */
    val metadata: String
)
