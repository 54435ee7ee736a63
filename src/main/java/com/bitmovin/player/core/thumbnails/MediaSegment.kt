/*
 * One parsed playlist segment: start time, duration, optional tile layout, URI and gap flag.
 */
package com.bitmovin.player.core.thumbnails

internal data class MediaSegment(
    val start: Double,
    val duration: Double,
    val tileLayout: TileLayout?,
    val uri: String,
    val gap: Boolean,
)
