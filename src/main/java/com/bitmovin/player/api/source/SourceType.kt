package com.bitmovin.player.api.source

/** The stream format of a source. */
enum class SourceType {
    Dash,
    Hls,
    Smooth,
    Progressive,
}
