/*
 * Maps a source config to its manifest MIME type, and to a Media3 MediaItem built through
 * createBuilder with optional stream keys and the player config.
 */
package com.bitmovin.player.core.util

import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

/**
 * A [SourceConfig] extension returning the matching MIME Type for the given [SourceType].
 */
internal fun SourceConfig.toMimeType(): String = when (type) {
    SourceType.Dash -> ManifestMimeType.Dash.mimeType
    SourceType.Hls -> ManifestMimeType.Hls.mimeType
    SourceType.Smooth -> ManifestMimeType.SmoothStreaming.mimeType
    // Progressive sources always map to the MP4 MIME type, whatever their real container.
    SourceType.Progressive -> ManifestMimeType.VideoMimeType.Mp4.mimeType
}

internal fun SourceConfig.toMediaItem(
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItem = createBuilder(this, streamKeys, playerConfig).build()
