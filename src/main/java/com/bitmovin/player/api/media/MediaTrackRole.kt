package com.bitmovin.player.api.media

/** A role (DASH Role/Accessibility element) a track carries. */
data class MediaTrackRole(
    val id: String? = null,
    val schemeIdUri: String,
    val value: String? = null,
)
