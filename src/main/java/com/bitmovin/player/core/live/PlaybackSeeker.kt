/*
 * Turns a seek request into a seeking playhead state dispatched to the player store, unless the
 * target is the active source and its window is infinite, in which case nothing happens. The
 * dispatched state pairs where playback is now with where it should go, and marks the seek as
 * public or internal.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.playhead.PlaybackPosition
import com.bitmovin.player.core.playhead.PlaybackState3
import com.bitmovin.player.core.playhead.PlayheadMode
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceStateStore3

class PlaybackSeeker(private val store: PlayerStore) : Seeker {

    private fun getCurrentSourceId(): String? = store.playbackState.activeSourceId.value

    private fun getSourceState(sourceId: String): WindowInformation? {
        val state = store.getState<SourceStateStore3>(sourceId)
        return state.windowInformation.value
    }

    override fun seek(to: SourceItem, time: Double, isPublic: Boolean) {
        val sourceId = getCurrentSourceId()
        // Window information is read only when the target is the active source; otherwise it is
        // null, so the infinite check below fails and the seek proceeds.
        val source = if (sourceId == to.id) getSourceState(to.id) else null

        val isPlaylist = source?.let { SourceStateUtils.isInfinite(it) } == true
        if (isPlaylist) {
            return
        }

        // A negative target time is clamped to zero, so -5.0 becomes 0.0.
        val seekingState = PlaybackState3.SeekingPlaybackState(
            source = PlaybackPosition(
                sourceId = sourceId,
                time = store.playbackState.currentTime.value,
            ),
            target = PlaybackPosition(
                sourceId = to.id,
                time = time.coerceAtLeast(0.0),
            ),
            initiator = if (isPublic) PlayheadMode.Public else PlayheadMode.Internal,
        )

        store.dispatch(
            PlaybackAction.SetPlayheadMode(
                state = seekingState,
            ),
        )
    }
}
