/*
 * Answers time and buffer queries for the active source by reading the player store, the source
 * provider and the ExoPlayer wrapper. The current time comes from the playback state: a seek
 * target, a stored time, or the ExoPlayer position converted by SourceTimeUtils. Buffer values
 * come from the window's start and end positions in microseconds, adjusted by
 * SourceStateUtils.getOffset and converted to seconds. A missing source gives 0.0.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playhead.PlaybackState3
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceStateStore3
import com.bitmovin.player.core.util.TimeConverter

internal class PlaybackTimeTracker(
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val exoPlayer: ExoPlayerWrapper,
) : PlaybackTimeProvider {

    /**
     * Returns null when the window information is absent or is not an ActiveSource.
     */
    private fun getActiveSource(sourceId: String): ActiveSource? {
        val sourceState = store.getState<SourceStateStore3>(sourceId)
        return sourceState.windowInformation.value as? ActiveSource
    }

    /**
     * Helper to get the current source and its type, returns null if either is missing.
     */
    private fun getCurrentSource(): Pair<ActiveSource, SourceType>? {
        val currentItem = sourceProvider.findActiveSource() ?: return null
        val source = getActiveSource(currentItem.id) ?: return null
        return source to currentItem.config.type
    }

    override fun getCurrentTime(): Double {
        val currentItem = sourceProvider.findActiveSource() ?: return 0.0
        val playbackState = store.playbackState
        // The elvis after this when turns a null result, such as from the ready branch when the
        // source has no window information, into 0.0.
        return when (val state = playbackState.state.value) {
            is PlaybackState3.SeekingPlaybackState -> {
                // A seek into another source reports no time for the current one.
                if (state.target.sourceId != currentItem.id) {
                    0.0
                } else {
                    // While seeking within the active source, the target time is reported before
                    // the player reaches it.
                    state.target.time
                }
            }
            is PlaybackState3.TimedPlaybackState -> {
                state.time
            }
            is PlaybackState3.ReadyPlaybackState -> {
                // Time is derived from the player position
                store.getState<SourceStateStore3>(currentItem.id).windowInformation.value?.let { source ->
                    SourceTimeUtils.calculate(source, exoPlayer.currentPosition, currentItem.config.type)
                }
            }
        } ?: 0.0
    }

    override fun getBufferAhead(): Double {
        val (source, type) = getCurrentSource() ?: return 0.0
        // Width of the buffered window, end minus start, in microseconds.
        val totalBufferedInMicros = source.endPosition - source.startPosition
        // With start 0, end 10,000,000 and an offset of 2,000,000, the ahead time is 8,000,000
        // microseconds, or 8 seconds.
        val aheadTime = totalBufferedInMicros - SourceStateUtils.getOffset(source, 0, type)
        return TimeConverter.toSecondsFromMicros(aheadTime)
    }

    override fun getBufferedPosition(): Double {
        val (source, type) = getCurrentSource() ?: return 0.0
        // Unlike getBufferAhead, only the end is used, so this gives a position rather than a
        // span.
        val bufferedTime = source.endPosition - SourceStateUtils.getOffset(source, 0, type)
        return TimeConverter.toSecondsFromMicros(bufferedTime)
    }

    override fun dispose() {
        // No-op
    }
}
