/*
 * Carries a parsed document's version number, its ad bundles, and an AdBuffet of bundles.
 */
package com.bitmovin.vastclient.internal

@InternalPlayerApi
data class VastResponse(
    val version: Double,
    val ads: List<AdBundle>,
    val adBuffet: AdBuffet
)
