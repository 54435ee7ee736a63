/*
 * Builds player AudioTracks from media3 track groups and reports filtered tracks as source
 * warnings. createAudioTrack takes the first usable language, label and roles found across the
 * group's formats. It then lets a configured audio labeler replace the label.
 */
package com.bitmovin.player.core.audio

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.mediasource.getFormats
import com.bitmovin.player.core.util2.toMediaTrackRoles

internal object AudioTrackUtils {

    fun reportFilteredTrack(deficiencyService: DeficiencyService2, track: AudioTrack) =
        emitFilteredWarning(deficiencyService = deficiencyService, track = track)

    /**
     * The uid becomes the track id, and main sets isDefault.
     */
    fun createAudioTrack(group: TrackGroup, config: SourceConfig, uid: String, main: Boolean) =
        buildAudioTrack(group = group, config = config, uid = uid, main = main)

    private fun buildAudioTrack(group: TrackGroup, config: SourceConfig, uid: String, main: Boolean): AudioTrack {
        val formats = group.getFormats()
        val defaultLanguage = "unknown"
        // Example: formats with languages [null, "en"] give "en"; if every language is null the
        // track gets "unknown".
        val language = formats.firstNotNullOfOrNull { it.language } ?: defaultLanguage
        // The label falls back to the language, so a group with no identifiers and no language is
        // labelled "unknown".
        val label = formats.firstNotNullOfOrNull { it.getTrackIdentifier(config.type) } ?: language
        // Roles come from the first format with a non-null id; without one, the track gets an
        // empty list.
        val roles = formats.firstOrNull { it.id != null }?.toMediaTrackRoles()

        val track = AudioTrack(
            url = "",
            label = label,
            id = uid,
            isDefault = main,
            language = language,
            roles = roles ?: emptyList(),
        )

        // A configured labeler may override the label derived from the formats
        val audioLabeler = config.labelingConfig.audioLabeler
        // A labeler that returns null keeps the derived label.
        val newLabel = audioLabeler?.getAudioLabel(track) ?: track.label

        return track.copy(label = newLabel)
    }

    /**
     * HLS formats are identified by their format id, and all other source types by their format
     * label.
     */
    private fun Format.getTrackIdentifier(sourceType: SourceType): String? {
        return if (sourceType == SourceType.Hls) {
            id
        } else {
            label
        }
    }

    /**
     * Rebuilds the track with the given fields replaced and the rest taken from the receiver.
     */
    private fun AudioTrack.copy(
        url: String = this.url,
        label: String? = this.label,
        id: String? = this.id,
        isDefault: Boolean = this.isDefault,
        roles: List<MediaTrackRole>? = this.roles,
        language: String? = this.language,
    ) = AudioTrack(
        url = url,
        label = label,
        id = id,
        isDefault = isDefault,
        language = language,
        roles = roles,
    )

    /**
     * Emits a MediaFiltered warning whose message names the track's language.
     */
    private fun emitFilteredWarning(
        deficiencyService: DeficiencyService2,
        track: AudioTrack,
    ) = deficiencyService.emit(
        SourceEvent.Warning(
            code = SourceWarningCode.MediaFiltered,
            message = "An audio track for language ${track.language} was filtered out of the source",
        ),
    )
}
