/*
 * Shifts date ranges in time by subtracting one offset from each start date, returning a new list
 * of copies that keep their durations and order.
 */
package com.bitmovin.player.core.daterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal fun List<DateRangeMetadata>.shiftDateRanges(offset: Double): List<DateRangeMetadata> {
    return this.copyWithOffset(offset)
}

private fun List<DateRangeMetadata>.copyWithOffset(offset: Double): List<DateRangeMetadata> {
    return this.map { metadata ->
        metadata.copy(startDate = metadata.startDate - offset)
    }
}
