/*
 * Holds a universal ad ID as its registry and value, both required strings.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class UniversalAdId(
    val idRegistry: String,
    val idValue: String,
)
