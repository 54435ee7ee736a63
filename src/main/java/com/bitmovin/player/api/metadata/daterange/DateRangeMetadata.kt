package com.bitmovin.player.api.metadata.daterange

import com.bitmovin.player.api.metadata.Metadata

/**
 * An HLS EXT-X-DATERANGE tag (written from its users: core/daterange's parser, resolver and tracker, and
 * DateRangeMetadataSerializer); times in seconds. type is "DATERANGE", the label the tracker emits it with.
 */
data class DateRangeMetadata(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
) : Metadata.Entry {
    val type: String get() = "DATERANGE"
}
