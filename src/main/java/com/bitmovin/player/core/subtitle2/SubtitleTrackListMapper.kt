/*
 * Turns media3 text track groups into subtitle tracks and splits them into those matching the
 * source's configured subtitle tracks and the rest.
 */
package com.bitmovin.player.core.subtitle2

import androidx.media3.common.C
import androidx.media3.common.Tracks
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.analytics2.SubtitleTrackLabelProvider
import com.bitmovin.player.core.control.SourceProvider

internal class SubtitleTrackListMapper(
    playerConfig: PlayerConfig,
    sourceId: String,
    sourceProvider: SourceProvider,
    private val subtitleTrackLabelProvider: SubtitleTrackLabelProvider,
) : TrackListResolver {
    /**
     * Resolved once at construction and reused by every resolveTracks call.
     */
    private val sourceConfig = sourceProvider.getSourceById(sourceId).config
    private val forcedSubtitleCallback = playerConfig.playbackConfig.forcedSubtitleCallback

    override fun resolveTracks(trackGroupInfos: List<Tracks.Group>): ResolvedTracks {
        // Keeps only text groups holding at least one format, so empty groups never reach track
        // creation.
        val mediaGroups = trackGroupInfos.filter {
            it.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.length > 0
        }

        val subtitleTracks =
            mediaGroups
                .flatMap { group ->
                    SubtitleTrackUtils.createTracks(group.mediaTrackGroup, sourceConfig, forcedSubtitleCallback, subtitleTrackLabelProvider)
                }

        val (configured, unconfigured) =
            subtitleTracks.partition { track ->
                SubtitleTrackUtils.isConfigured(sourceConfig, track)
            }

        return ResolvedTracks(
            configuredTracks = configured + sourceConfig.subtitleTracks.filter { it.url.isNullOrEmpty() },
            unconfiguredTracks = unconfigured,
        )
    }
}
