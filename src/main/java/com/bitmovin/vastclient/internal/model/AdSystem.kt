package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

/**
 * AdSystem describes system information about the Ad Server that returned the ad.
 */
@InternalPlayerApi
data class AdSystem(
    /**
     * The name of the system or entity serving the ad.
     */
    val name: String,

    /**
     * The version of the serving system or entity.
     */
    val version: String?
)
