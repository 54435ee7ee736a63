package com.bitmovin.player.core.ads2

/** Which of the player's ad handlers serves an ad item. */
internal enum class AdBreakSource {
    Ima,
    Bitmovin,
    Progressive,
}
