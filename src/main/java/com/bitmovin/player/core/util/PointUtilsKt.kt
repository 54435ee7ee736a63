/*
 * Resolution distance as summed width and height gaps: 1920x1080 to 1280x720 is 1000.
 */
package com.bitmovin.player.core.util

import kotlin.math.abs

internal fun Resolution.manhattanDistance(other: Resolution): Int {
    return abs(this.width - other.width) + abs(this.height - other.height)
}
