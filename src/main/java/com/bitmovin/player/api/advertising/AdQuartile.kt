package com.bitmovin.player.api.advertising

/** The quartiles of a linear ad, each with the share of the ad's duration at which it is reached. */
enum class AdQuartile(val percentage: Double) {
    FirstQuartile(0.25),
    MidPoint(0.5),
    ThirdQuartile(0.75),
}
