package com.bitmovin.player.api.ui

/** The player's web UI and how the video is shown (StyleConfigSerializer's fields and defaults). */
data class StyleConfig(
    val isUiEnabled: Boolean = true,
    val playerUiCss: String = "file:///android_asset/bitmovinplayer-ui.css",
    val supplementalPlayerUiCss: String? = null,
    val playerUiJs: String = "file:///android_asset/bitmovinplayer-ui.js",
    val isHideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit,
)
