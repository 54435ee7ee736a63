package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * Advertiser of the ad; the name is required, the id optional.
 */
@InternalPlayerApi
data class Advertiser(
    /**
     * Id of the advertiser. (Optional)
     */
    val id: String?,

    /**
     * Name of the advertiser.
     */
    val name: String,
)
