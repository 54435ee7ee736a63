package com.bitmovin.player.integration.tub.reporting

data class StallCount(
    // Number of times the player stalled playback.
    val player: Int = 0,

    // Number of times the player stalled playback immediately
    // after a seek.
    val seeking: Int = 0,
) {
    /**
     * Sum of both stall kinds, e.g. 2 player plus 1 seeking gives 3.
     */
    val total: Int
        get() = player + seeking
}
