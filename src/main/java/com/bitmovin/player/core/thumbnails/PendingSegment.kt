/*
 * Mutable tag values gathered until the next segment URI line consumes them.
 */
package com.bitmovin.player.core.thumbnails

internal data class PendingSegment(var duration: Double = 0.0, var gap: Boolean = false, var tileLayout: TileLayout? = null)
