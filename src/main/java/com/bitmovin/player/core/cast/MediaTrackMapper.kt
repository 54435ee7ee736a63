/*
 * Converts SubtitleTracks into Cast text tracks. The list form uses each track's position as its
 * id, for example three tracks get ids 0, 1 and 2. The content type comes from mimeType, or is
 * derived from the URL when mimeType is null.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.core.analytics2.DashRoleType
import com.bitmovin.player.core.util.MediaUtils
import com.google.android.gms.cast.MediaTrack

internal fun List<SubtitleTrack>.toMediaTracks(): List<MediaTrack> =
    mapIndexed { index, track -> track.toMediaTrack(index.toLong()) }

internal fun SubtitleTrack.toMediaTrack(id: Long): MediaTrack {
    val trackBuilder = MediaTrack.Builder(id, MediaTrack.TYPE_TEXT)
    trackBuilder.setName(label)
    trackBuilder.setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
    trackBuilder.setContentId(url)
    trackBuilder.setLanguage(language)
    trackBuilder.setRoles(getRoleList(this))
    trackBuilder.setContentType(
        mimeType ?: MediaUtils.getSubtitleMimeType(url),
    )

    return trackBuilder.build()
}

/**
 * A forced track without a ForcedSubtitle role gets one added. Each DASH role value is then mapped
 * to a Cast role string, and unknown values are dropped. For example, a forced track with roles
 * [Main] gives ["main", "forced_subtitle"].
 */
private fun getRoleList(track: SubtitleTrack): List<String> {
    val roles = if (track.isForced && track.roles.none { it.value == DashRoleType.ForcedSubtitle.value }) {
        track.roles + MediaTrackRole("", DashRoleType.ForcedSubtitle.value)
    } else {
        track.roles
    }
    return roles.mapNotNull { role ->
        when (role.value) {
            DashRoleType.Main.value -> "main"
            DashRoleType.Alternate.value -> "alternate"
            DashRoleType.Supplementary.value -> "supplementary"
            DashRoleType.Commentary.value -> "commentary"
            DashRoleType.Dub.value -> "dub"
            DashRoleType.Emergency.value -> "emergency"
            DashRoleType.Caption.value -> "caption"
            DashRoleType.Subtitle.value -> "subtitle"
            DashRoleType.Sign.value -> "sign"
            DashRoleType.Description.value -> "description"
            DashRoleType.ForcedSubtitle.value -> "forced_subtitle"
            else -> null
        }
    }
}
