/*
 * Computes forward and backward buffer levels for one source from the audio and video buffered
 * ranges in the source store, measured against the current playback position. getLevel branches on
 * buffer type, picks the range for the requested media, and pairs the resulting duration with a
 * target taken from the load control. All store values are read fresh on each call through
 * getters, so nothing is cached between calls.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.playback.PlayerLoadControl
import com.bitmovin.player.core.store.SourceStore

internal class LocalBufferLevelProvider(
    private val sourceId: String,
    private val store: SourceStore,
    private val loadControl: PlayerLoadControl,
) : BufferLevelProvider {

    private val audioBufferState: BufferedRange
        get() = store.buffer().audioRange().value

    private val videoBufferState: BufferedRange
        get() = store.buffer().videoRange().value

    /**
     * The position counts as 0.0 unless this source is the store's current source, so for a
     * non-current source the forward level is the range end itself and the backward level is 0.0
     * for any non-negative start.
     */
    private val playbackPosition: Double
        get() = when (isCurrentSource) {
            true -> store.playbackState.position().value
            else -> 0.0
        }

    private val isCurrentSource: Boolean
        get() {
            return store.playbackState.currentSource().value == sourceId
        }

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return when (type) {
            BufferType.ForwardDuration -> getForwardLevel(media)
            BufferType.BackwardDuration -> getBackwardLevel(media)
        }
    }

    private fun getForwardLevel(type: MediaType): BufferLevel {
        val forwardDuration = when (type) {
            MediaType.Video -> calculateForwardDuration(videoBufferState.end())
            MediaType.Audio -> calculateForwardDuration(audioBufferState.end())
        }
        val maxDuration = loadControl.getMaxBufferDuration()

        return BufferLevel(
            level = forwardDuration,
            target = maxDuration,
            media = type,
            type = BufferType.ForwardDuration,
        )
    }

    private fun getBackwardLevel(type: MediaType): BufferLevel {
        val backwardDuration = when (type) {
            MediaType.Video -> calculateBackwardDuration(videoBufferState.start())
            MediaType.Audio -> calculateBackwardDuration(audioBufferState.start())
        }
        val maxDuration = loadControl.getBackBufferDuration()

        return BufferLevel(
            level = backwardDuration,
            target = maxDuration,
            media = type,
            type = BufferType.BackwardDuration,
        )
    }

    /**
     * A null end yields 0.0, and an end behind the position is clamped to 0.0; for example, end
     * 30.0 at position 12.5 gives 17.5.
     */
    private fun calculateForwardDuration(time: Double?): Double {
        return time.let { safeTime ->
            (safeTime?.minus(playbackPosition)?.coerceAtLeast(0.0)) ?: 0.0
        }
    }

    /**
     * This mirrors the forward case as position minus range start, clamped at 0.0, so start 4.0 at
     * position 12.5 gives 8.5, and a null start gives 0.0.
     */
    private fun calculateBackwardDuration(time: Double?): Double {
        return time.let { safeTime ->
            (safeTime?.let { playbackPosition.minus(it) }?.coerceAtLeast(0.0)) ?: 0.0
        }
    }
}
