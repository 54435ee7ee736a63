package com.bitmovin.player.core.live

/** The player's timeline times (DefaultTimeService); duration in seconds. Members as the ad loaders read them. */
internal interface TimeService {
    val duration: Double
}
