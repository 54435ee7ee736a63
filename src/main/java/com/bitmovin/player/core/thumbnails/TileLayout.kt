package com.bitmovin.player.core.thumbnails

import com.bitmovin.player.core.util.Resolution

/**
 * Tile grid settings of a thumbnail sprite: tile resolution, columns and rows, and duration per tile.
 */
internal data class TileLayout(
    val resolution: Resolution,
    val layout: Pair<Int, Int>,
    val duration: Double,
)
