package com.bitmovin.player.integration.yospace.config

import com.bitmovin.player.api.PlayerConfig

/**
 * What Tub is built from: the player's config, the ad session's settings and the client's
 * callbacks (times in seconds, timestamps in milliseconds). A plain VOD player needs only the
 * player config.
 */
data class BitmovinYospaceConfiguration(
    val playerConfiguration: PlayerConfig = PlayerConfig(),
    val yospaceConfiguration: YospaceConfiguration = YospaceConfiguration(),
    val configBase64: String? = null,
    val refreshDrmToken: String? = null,
    val addTrackingListener: Boolean = false,
    val recalculateAdBreaks: Boolean = false,
    var onSourceLoaded: ((timestamp: Long) -> Unit)? = null,
    var onSourceUnloaded: (() -> Unit)? = null,
    var onPlayerReady: ((timestamp: Long) -> Unit)? = null,
    var onPlayerPaused: ((timestamp: Long) -> Unit)? = null,
    var onPlayerUnpaused: ((timestamp: Long) -> Unit)? = null,
    var onPlaybackFinished: (() -> Unit)? = null,
    var onStallStarted: (() -> Unit)? = null,
    var onStallFinished: (() -> Unit)? = null,
    var onTimeChanged: ((time: Double) -> Unit)? = null,
    var onPlayerSeek: ((position: Double) -> Unit)? = null,
    var onPlayerSeeked: ((timestamp: Long) -> Unit)? = null,
    var onPlayerTimeShift: ((position: Double) -> Unit)? = null,
)
