/*
 * Pairs a static resource's URL with its creative type, both required.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class StaticResource(
    val creativeType: String,
    val url: String,
)
