package com.bitmovin.player.api.event.data

/** What a cast event tells: the playback time and the receiver's name. */
data class CastPayload(
    val currentTime: Double,
    val deviceName: String?,
)
