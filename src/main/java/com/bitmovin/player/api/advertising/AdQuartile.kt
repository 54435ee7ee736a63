package com.bitmovin.player.api.advertising

/** The quartiles of a linear ad. */
enum class AdQuartile {
    FirstQuartile,
    MidPoint,
    ThirdQuartile,
}
