package com.bitmovin.player.api.advertising

/** A group of ads played at one point of the timeline. */
interface AdBreak : AdConfig {
    val id: String
    val scheduleTime: Double
    val ads: List<Ad>
}
