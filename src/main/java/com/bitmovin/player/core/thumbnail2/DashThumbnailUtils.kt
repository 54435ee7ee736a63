/*
 * Helpers for DASH thumbnail tracks that read the tile grid from a representation's essential
 * properties and test whether a time lies inside a period.
 */
package com.bitmovin.player.core.thumbnail2

import androidx.media3.common.C
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.thumbnails.splitValue
import com.bitmovin.player.core.util.microsecondsToSeconds

internal object DashThumbnailUtils {

    private val thumbnailTileSchemes = listOf(
        "http://dashif.org/thumbnail_tile",
        "http://dashif.org/guidelines/thumbnail_tile",
    )

    fun getTileLayout(representation: Representation) = parseTileLayout(representation)

    /**
     * Uses the first property with a tile scheme, taking the first split part as columns and the
     * last as rows; with no such property the grid is 1x1.
     */
    private fun parseTileLayout(representation: Representation) = representation
        .essentialProperties
        .find { it.schemeIdUri in thumbnailTileSchemes }
        ?.value
        ?.splitValue()
        ?.let { it.first().toInt() to it.last().toInt() }
        ?: (1 to 1)

    fun isTimeInPeriod(time: Double, periodStart: Double, durationUs: Long) =
        checkTimeInPeriod(time, periodStart, durationUs)

    /**
     * Both bounds are inclusive and an unset duration leaves the period open-ended; start 30 with
     * a 10 s duration accepts 30 through 40.
     */
    private fun checkTimeInPeriod(time: Double, periodStart: Double, durationUs: Long) =
        time >= periodStart && (
            durationUs == C.TIME_UNSET ||
                time <= periodStart + microsecondsToSeconds(durationUs)
            )
}
