package com.bitmovin.player.integration.tub.reporting.categories

/** A playback condition (such as a network condition) with its code and message. */
interface Condition {
    val code: Int
    val message: String
}
