package com.bitmovin.player.core.util

/**
 * An extension function to check whether a segment contains a specific [time], excluding its start.
 *
 * @param time The time in milliseconds to check.
 */
@PublishedApi
internal fun Segment.contains(time: Long) = start + 1 <= time && time <= end

/**
 * An extension function to add a [Segment] to a [SegmentList] in a sorted manner based on the start time.
 *
 * @param segment The [Segment] to add to the list.
 */
@PublishedApi
internal fun MutableSegmentList.addSorted(segment: Segment) {
    // Find the correct index to insert the new segment to maintain a sorted order.
    val index = binarySearch(segment, compareBy<Segment> { it.start })
    // binarySearch returns -(insertion point + 1) when no segment has this start, e.g. -3 maps to
    // index 2. On an equal start the new segment goes at the found index, ahead of that match.
    add(if (index >= 0) index else -(index + 1), segment)
}

/**
 * An extension function to filter a [SegmentList] based on a range defined by [from] and [to].
 * The list is expected to be sorted by start time.
 *
 * @param from The start of the range.
 * @param to The end of the range.
 * @return A new [SegmentList] containing only the segments starting within the specified range.
 */
@PublishedApi
internal fun SegmentList.filterRange(from: Long, to: Long): SegmentList =
    dropWhile { it.start < from }.takeWhile { it.start <= to }
