package com.bitmovin.player.api.advertising

import kotlinx.serialization.Serializable

/** Which ad technology serves an ad. */
@Serializable
enum class AdSourceType {
    Ima,
    Bitmovin,
    Progressive,
    Unknown,
}
