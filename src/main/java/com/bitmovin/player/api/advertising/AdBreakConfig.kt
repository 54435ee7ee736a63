package com.bitmovin.player.api.advertising

/** An ad config scheduled as a break: its id, its position ("pre", "post" or a time) and when it may be skipped. */
interface AdBreakConfig : AdConfig {
    val id: String
    val position: String
    val skippableAfter: Double?
}
