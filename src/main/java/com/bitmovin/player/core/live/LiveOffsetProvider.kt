/*
 * Converts the ExoPlayer wrapper's live offsets to seconds, mapping C.TIME_UNSET to null, and maps
 * a null seek target back to C.TIME_UNSET.
 */
package com.bitmovin.player.core.live

import androidx.media3.common.C
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.util.TimeConverter

internal class LiveOffsetProvider(private val exoPlayer: ExoPlayerWrapper) : LiveOffsetTranslator {
    /**
     * Both fetched values pass through toLiveOffsetTicks before conversion to seconds.
     */
    override suspend fun fetchCurrentLiveOffset(): Double? =
        exoPlayer
            .fetchCurrentLiveOffset()
            .takeUnless { it == C.TIME_UNSET }
            ?.let { offset ->
                TimeConverter.toSeconds(TimeConverter.toLiveOffsetTicks(offset))
            }

    override suspend fun fetchLiveOffset(): Double? =
        exoPlayer
            .fetchLiveOffset()
            .takeUnless { it == C.TIME_UNSET }
            ?.let { offset ->
                TimeConverter.toSeconds(TimeConverter.toLiveOffsetTicks(offset))
            }

    /**
     * Unlike the fetch methods, this synchronous read converts the wrapper's value to seconds
     * directly.
     */
    override fun getCurrentLiveOffset(): Double? =
        exoPlayer
            .currentLiveOffset
            .takeUnless { it == C.TIME_UNSET }
            ?.let { offset ->
                TimeConverter.toSeconds(offset)
            }

    override suspend fun seekToLiveOffset(liveOffset: Double?) {
        exoPlayer.seekToLiveOffset(
            liveOffset?.let {
                TimeConverter.toTicks(it)
            } ?: C.TIME_UNSET,
        )
    }
}
