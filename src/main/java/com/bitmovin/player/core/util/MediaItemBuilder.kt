/*
 * Produces a media3 MediaItem.Builder from a source config and a player config. createBuilder runs
 * applySourceConfig, which sets the live configuration (built by applyLiveConfig), the URI and the
 * MIME type, and then adds stream keys only when a list is given. The caller still sets any tag
 * and calls build.
 */
package com.bitmovin.player.core.util

import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.control.resolveSourceLiveConfig

internal fun createBuilder(
    sourceConfig: SourceConfig,
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
) = MediaItem.Builder()
    .applySourceConfig(sourceConfig, playerConfig)
    .also { builder ->
        streamKeys?.let { builder.setStreamKeys(it) }
    }

private fun MediaItem.LiveConfiguration.Builder.applyLiveConfig(
    sourceConfig: SourceConfig,
    player: PlayerConfig,
): MediaItem.LiveConfiguration.Builder {
    val mergedLiveConfig = resolveSourceLiveConfig(
        config = sourceConfig.liveConfig,
        liveConfig = player.liveConfig,
    )

    // The target offset is set only when a target latency is resolved; otherwise it stays unset on
    // the builder.
    mergedLiveConfig.targetLatency?.let {
        setTargetOffsetMs(it.toMilliseconds())
    }

    // The fallback rate becomes the lowest playback speed and the catch-up rate the highest.
    setMinPlaybackSpeed(mergedLiveConfig.fallbackConfig.playbackRate)
    setMaxPlaybackSpeed(mergedLiveConfig.catchupConfig.playbackRate)

    return this
}

private fun MediaItem.Builder.applySourceConfig(
    sourceConfig: SourceConfig,
    player: PlayerConfig,
) = apply {
    val liveConfiguration = MediaItem.LiveConfiguration.Builder()
        .applyLiveConfig(sourceConfig, player)
        .build()

    setLiveConfiguration(liveConfiguration)
    setUri(sourceConfig.url)
    setMimeType(sourceConfig.toMimeType())
}
