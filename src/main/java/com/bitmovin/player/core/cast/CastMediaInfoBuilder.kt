/*
 * Builds the Google Cast MediaInfo for one source and recognises that media again later. The same
 * getSourceUrl value is the content id passed to MediaInfo.Builder and the key that
 * matchesContentId compares, so the two always agree; a null contentId never matches.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.casting.GoogleCastMediaInfoConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.util.toMimeType
import com.google.android.gms.cast.MediaInfo

internal class CastMediaInfoBuilder(
    private val sourceConfig: SourceConfig,
    private val remoteControlConfig: RemoteControlConfig,
) {

    fun buildMediaInfo(): MediaInfo {
        // The app's onConfigureMediaInfo callback supplies the config when it is set and returns
        // non-null; otherwise a default config is used, and its mediaType shapes the metadata.
        val castMediaInfoConfig =
            remoteControlConfig.onConfigureMediaInfo?.onConfigure(sourceConfig)
                ?: GoogleCastMediaInfoConfig()
        val metadata = buildMetadata(sourceConfig, castMediaInfoConfig.mediaType)
        return MediaInfo.Builder(getSourceUrl(sourceConfig))
            .apply {
                setContentUrl(sourceConfig.url)
                setStreamType(MediaInfo.STREAM_TYPE_NONE)
                setContentType(sourceConfig.toMimeType())
                setMetadata(metadata)
                // Custom data is attached only when it converts to a non-null JSON object.
                buildCustomData(sourceConfig, remoteControlConfig).toJsonObject()?.also {
                    setCustomData(it)
                }
                setMediaTracks(sourceConfig.subtitleTracks.toMediaTracks())
            }
            .build()
    }

    fun matchesContentId(contentId: String?): Boolean {
        return getSourceUrl(sourceConfig) == contentId
    }
}
