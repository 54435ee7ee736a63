package com.bitmovin.player.integration.tub

/**
 * Tub ad policy
 */
data class TubAdPolicy(
    val trapDuration: Int,
    val skipWatchedAds: Boolean,
)
