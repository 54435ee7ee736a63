package com.bitmovin.player.api.source

/** Options applied when a source is loaded. */
data class SourceOptions(
    val startOffset: Double? = null,
    val startOffsetTimelineReference: TimelineReferencePoint? = null,
)
