/*
 * Maps Media3 Format role and selection flags to the player's track roles, forced-subtitle check
 * and trick-play check, and decides whether a renderer support level passes a MediaFilter. Roles
 * come from independent bit tests, so one format can yield several.
 */
package com.bitmovin.player.core.util2

import androidx.media3.common.C
import androidx.media3.common.Format
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.core.analytics2.DashRoleType
import com.bitmovin.player.core.util.hasFlag

/**
 * Each role flag is tested separately and appended in the order of the checks below, all under the
 * DASH 2011 role scheme. For example, a format with the main and subtitle flags set maps to Main
 * then Subtitle, and a format with no known flags gives an empty list.
 */
internal fun Format.toMediaTrackRoles() = mutableListOf<MediaTrackRole>().apply {
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_MAIN) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Main.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_ALTERNATE) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Alternate.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_SUPPLEMENTARY) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Supplementary.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_COMMENTARY) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Commentary.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_DUB) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Dub.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_EMERGENCY) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Emergency.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_CAPTION) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Caption.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_SUBTITLE) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Subtitle.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_SIGN) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Sign.string,
            ),
        )
    }
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_DESCRIBES_VIDEO) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.Description.string,
            ),
        )
    }
    // Player specific role flag marking forced subtitles
    if ((this@toMediaTrackRoles.roleFlags and 0x100000) != 0) {
        // This custom flag is stored in roleFlags beside the Media3 flags and is also read by
        // isForcedSubtitle.
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.ForcedSubtitle.string,
            ),
        )
    }
    // Enhanced dialog intelligibility maps to the EnhancedAudioIntelligibility role value.
    if ((this@toMediaTrackRoles.roleFlags and C.ROLE_FLAG_ENHANCED_DIALOG_INTELLIGIBILITY) != 0) {
        add(
            MediaTrackRole(
                schemeIdUri = "urn:mpeg:dash:role:2011",
                value = DashRoleType.EnhancedAudioIntelligibility.string,
            ),
        )
    }
}.toList()

/**
 * True if either the player's custom role flag or Media3's forced selection flag is set, so a
 * format marked only through its selection flags still counts as forced.
 */
internal val Format.isForcedSubtitle: Boolean get() {
    return roleFlags.hasFlag(0x100000) ||
        selectionFlags.hasFlag(C.SELECTION_FLAG_FORCED)
}

internal val Format.isTrickPlay: Boolean
    get() = roleFlags.hasFlag(C.ROLE_FLAG_TRICK_PLAY)

/**
 * Support levels are compared with >=, relying on Media3 ordering them from unsupported up to
 * handled.
 */
internal fun MediaFilter.includes(trackSupport: Int) = when (this) {
    MediaFilter.Strict -> {
        // Only fully handled tracks pass.
        trackSupport >= C.FORMAT_HANDLED
    }
    MediaFilter.Loose -> {
        // Also accepts tracks that exceed device capabilities; such a track is kept here but
        // rejected by Strict.
        trackSupport >= C.FORMAT_EXCEEDS_CAPABILITIES
    }
    // Every track passes, whatever its support level.
    MediaFilter.None -> true
}
