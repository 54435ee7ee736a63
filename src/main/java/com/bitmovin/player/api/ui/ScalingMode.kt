package com.bitmovin.player.api.ui

/** How the video is fitted into the player view. */
enum class ScalingMode {
    Fit,
    Stretch,
    Zoom,
}
