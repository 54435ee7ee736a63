/*
 * Holds ad pricing as three required strings; value is kept as text.
 */
package com.bitmovin.vastclient.internal.model

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
data class Pricing(
    val model: String,
    val currency: String,
    val value: String,
)
