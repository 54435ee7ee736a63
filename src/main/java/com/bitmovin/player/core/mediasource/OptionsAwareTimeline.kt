/*
 * Wraps a timeline so every window read through getWindow is post-processed with the source
 * options. ForwardingTimeline forwards all other queries unchanged.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.ForwardingTimeline
import com.bitmovin.player.api.source.SourceOptions

internal class OptionsAwareTimeline(
    timeline: Timeline,
    private val sourceOptions: SourceOptions,
    private val applyOptions: Boolean
) : ForwardingTimeline(timeline) {

    override fun getWindow(
        windowIndex: Int,
        window: Timeline.Window,
        defaultPositionUs: Long
    ): Timeline.Window {
        val result = super.getWindow(windowIndex, window, defaultPositionUs)

        // Mutates the window in place after the base has filled it; applyOptions is passed through
        // for postProcessTimelineWindow to act on.
        postProcessTimelineWindow(windowIndex, result, sourceOptions, applyOptions)

        return result
    }
}
