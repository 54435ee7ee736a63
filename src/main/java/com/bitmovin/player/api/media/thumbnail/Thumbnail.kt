package com.bitmovin.player.api.media.thumbnail

import android.net.Uri

/** A preview image of a stretch of the timeline, a region of the sprite at [uri]. */
data class Thumbnail(
    val start: Double,
    val end: Double,
    val text: String? = null,
    val uri: Uri,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = -1,
    val height: Int = -1,
)
