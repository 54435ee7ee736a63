package com.bitmovin.player.core.daterange

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

/**
 * If a date range has `EXT-X-ENDONNEXT`, then its `DURATION` is computed by subtracting
 * its `START-DATE` from the `START-DATE` of the first later date range with the same class.
 */
internal class DateRangeEndOnNextResolver : DateRangeDurationResolver {

    override fun computeDurations(metadata: List<DateRangeMetadata>): List<DateRangeMetadata> {
        return metadata.mapIndexed { index: Int, dateRange: DateRangeMetadata ->
            if (!dateRange.endOnNext) {
                // Ranges without endOnNext keep their duration untouched.
                return@mapIndexed dateRange
            }

            metadata
                .let { allDateRanges ->
                    val startIndex = index + 1
                    // For the last entry this range is empty, so it keeps its duration.
                    val remainingDateRanges = allDateRanges.subList(
                        startIndex.coerceAtMost(allDateRanges.size),
                        allDateRanges.size,
                    )
                    // "Later" means later in list order, not by startDate. Only the first match
                    // with the same classLabel counts.
                    remainingDateRanges.firstOrNull { nextDateRange ->
                        nextDateRange.classLabel == dateRange.classLabel
                    }
                }
                ?.let { endingDateRange ->
                    val duration = endingDateRange.startDate - dateRange.startDate
                    // Overwrites any existing duration. For example, starts 10.0 and 25.0 give
                    // 15.0.
                    dateRange.copy(duration = duration)
                }
                ?: dateRange
        }
    }
}
