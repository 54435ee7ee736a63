package com.bitmovin.player.api.media.subtitle

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.TrackType

/** A subtitle track of a source, side-loaded from [url] or carried in the stream. */
data class SubtitleTrack(
    val url: String? = null,
    val mimeType: String? = null,
    val label: String? = null,
    val id: String,
    val isDefault: Boolean = false,
    val language: String? = null,
    val isForced: Boolean = false,
    val roles: List<MediaTrackRole> = emptyList(),
) {
    val type: TrackType get() = TrackType.Text
}
