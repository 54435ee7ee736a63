package com.bitmovin.player.api.advertising

/** Which ad technology serves an ad. */
enum class AdSourceType {
    Ima,
    Bitmovin,
    Progressive,
    Unknown,
}
