package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint

/**
 * Returns the [SourceOptions.startOffset], or `null` if it is relative to
 * [TimelineReferencePoint.End].
 */
internal fun SourceOptions.getStartOffsetOrNull(): Double? =
    startOffset.takeIf {
        // An offset counted from the end cannot be sent as a plain start position, so it gives
        // null.
        startOffsetTimelineReference != TimelineReferencePoint.End
    }
