package com.bitmovin.player.api.media.audio

import com.bitmovin.player.api.media.MediaTrackRole

/** An audio track of a source. */
data class AudioTrack(
    val url: String? = null,
    val label: String? = null,
    val id: String,
    val isDefault: Boolean = false,
    val language: String? = null,
    val roles: List<MediaTrackRole> = emptyList(),
)
