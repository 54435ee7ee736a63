package com.bitmovin.player.core.datasource

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.RendererCapabilities
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.util.MediaUtils

/**
 * A utility class to handle subtitle related operations
 */
internal object SubtitleUtil {
    /**
     * Converts a subtitle [SubtitleTrack] to a [MediaItem.SubtitleConfiguration]
     */
    @JvmStatic
    fun toSubtitleConfiguration(track: SubtitleTrack): MediaItem.SubtitleConfiguration? =
        buildSubtitleConfiguration(track)

    /**
     * Return true if the subtitle format provided to this function is supported
     * @param format the subtitle to be checked if it can be rendered of format [Format]
     */
    @JvmStatic
    @Throws(ExoPlaybackException::class)
    fun canRenderSubtitle(exoPlayerWrapper: ExoPlayerWrapper, format: Format): Boolean =
        checkSubtitleRenderer(exoPlayerWrapper, format)

    /**
     * Converts a [MediaItem.SubtitleConfiguration] into a [Format]
     * @param configuration the subtitle to be converted from [MediaItem.SubtitleConfiguration] to [Format]
     * @return a [Format] instance with all the data from the [MediaItem.SubtitleConfiguration]
     */
    @JvmStatic
    fun toFormat(configuration: MediaItem.SubtitleConfiguration): Format =
        buildFormat(configuration)

    /**
     * Returns null when the track has no MIME type and none can be inferred from its URL, so
     * callers must skip such tracks. Default tracks get SELECTION_FLAG_DEFAULT and all others
     * autoselect. Forced tracks carry the custom role flag 1048576 in place of ROLE_FLAG_SUBTITLE,
     * so they do not also have the subtitle role.
     */
    private fun buildSubtitleConfiguration(track: SubtitleTrack): MediaItem.SubtitleConfiguration? {
        // An explicit MIME type on the track wins; the URL is only consulted when it is null.
        val mimeType = track.mimeType ?: MediaUtils.getSubtitleMimeType(track.url)
        if (mimeType == null) {
            return null
        }
        return MediaItem.SubtitleConfiguration.Builder(Uri.parse(track.url))
            .setId(track.id)
            .setMimeType(mimeType)
            .setLanguage(track.language)
            .setLabel(track.label)
            .setSelectionFlags(if (track.isDefault) C.SELECTION_FLAG_DEFAULT else C.SELECTION_FLAG_AUTOSELECT)
            // custom role flag for forced subtitles
            .setRoleFlags(if (track.isForced) 1048576 else C.ROLE_FLAG_SUBTITLE)
            .build()
    }

    /**
     * True as soon as one text renderer reports at least FORMAT_HANDLED. It is false with no text
     * renderers, and a weaker support level counts as unsupported.
     */
    private fun checkSubtitleRenderer(exoPlayerWrapper: ExoPlayerWrapper, format: Format): Boolean {
        for (i in 0 until exoPlayerWrapper.rendererCount) {
            if (exoPlayerWrapper.getRendererType(i) == C.TRACK_TYPE_TEXT
                && RendererCapabilities.getFormatSupport(
                    exoPlayerWrapper.rendererCapabilities[i].supportsFormat(format)
                ) >= C.FORMAT_HANDLED
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Copies only the identifying and selection fields. The subtitle URI is not part of the
     * resulting Format.
     */
    private fun buildFormat(configuration: MediaItem.SubtitleConfiguration): Format {
        return Format.Builder()
            .setSampleMimeType(configuration.mimeType)
            .setLanguage(configuration.language)
            .setSelectionFlags(configuration.selectionFlags)
            .setRoleFlags(configuration.roleFlags)
            .setLabel(configuration.label)
            .setId(configuration.id)
            .build()
    }
}
