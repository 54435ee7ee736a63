/*
 * Describes one segment as a start and a duration, both doubles, and converts it to and from a map
 * keyed by the enum's strings.
 */
package com.valdano.top.player.cms

import com.valdano.top.player.bridge.unwrapDouble

data class ContentEntrySegmentData(
    val start: Double,
    val duration: Double,
) {
    enum class ContentEntrySegmentDataKey(val value: String) {
        START("start"),
        DURATION("duration"),
    }

    fun toMap(): Map<String, Any> = mapOf(
        ContentEntrySegmentDataKey.START.value to start,
        ContentEntrySegmentDataKey.DURATION.value to duration
    )

    companion object {
        // Both keys are required. If unwrapDouble returns null for either value, the !! throws a
        // NullPointerException.
        fun fromMap(data: Map<*, *>): ContentEntrySegmentData = ContentEntrySegmentData(
            start = data[ContentEntrySegmentDataKey.START.value].unwrapDouble()!!,
            duration = data[ContentEntrySegmentDataKey.DURATION.value].unwrapDouble()!!,
        )
    }

}
