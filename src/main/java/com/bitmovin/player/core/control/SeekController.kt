/*
 * Turns seek requests into a SeekRequest playhead mode that it dispatches to the store. The mode
 * holds the current playhead, the target, the origin and the seek mode. Requests are handled only
 * when the active source's time state is an InfiniteDvrTimeState. The target is first expressed as
 * an offset from the current date-time, bounded below by the maximum time shift, and then
 * converted back into playback time for the source type.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.core.live.InfiniteDvrTimeState
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.live.toAbsoluteTime
import com.bitmovin.player.core.live.toPlaybackTime
import com.bitmovin.player.core.live.toRelativeTime
import com.bitmovin.player.core.playbackstate.PlayheadMode
import com.bitmovin.player.core.playbackstate.SeekOrigin
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceStateStore
import com.bitmovin.player.core.util.fromSeconds
import com.bitmovin.player.core.util.toSeconds

internal class SeekController(
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val timeService: TimeService,
) : SeekHandler {

    private val currentPlaybackState: String
        get() = store.playbackState.activeSourceId.value

    private val activeSource: InfiniteDvrTimeState?
        get() =
            store.getSourceState(SourceStateStore::class, currentPlaybackState)
                .timeState.value as? InfiniteDvrTimeState

    override fun seek(time: Double, isPublic: Boolean, mode: SeekMode) {
        // Sources with any other time state ignore the seek entirely.
        val source = activeSource ?: return
        val seekTarget = clampSeekTime(source, time)
        var since = store.playbackState.playhead.value
        var until = seekTarget
        val seekOrigin = if (isPublic) SeekOrigin.Public else SeekOrigin.Internal
        val playheadMode = PlayheadMode.SeekRequest(
            since,
            until,
            seekOrigin,
            mode
        )
        store.dispatch(PlaybackAction.SetPlayheadMode(playheadMode))
    }

    private fun clampSeekTime(source: InfiniteDvrTimeState, time: Double): Double {
        val currentPlayerDateTime = timeService.currentDateTime
        // Positive times are turned into an offset before being limited by the maximum time shift
        val finiteSeekTime = if (time > 0.0) {
            time - toSeconds(
                toAbsoluteTime(source, fromSeconds(currentPlayerDateTime)),
            )
        } else {
            time
        }
        // The offset cannot go below maxTimeShift. For example, if maxTimeShift is -60, an offset
        // of -100 becomes -60, while -10 stays unchanged.
        val minSeekTime = timeService.maxTimeShift
        val correctedSeekTime = finiteSeekTime.coerceAtLeast(minSeekTime)
        // The relative time of the current date-time plus the bounded offset gives the target,
        // which is then mapped into playback time using the active source's type.
        val currentPlayheadRelativeTime = toRelativeTime(
            source,
            fromSeconds(currentPlayerDateTime),
        )
        return toPlaybackTime(
            source,
            toSeconds(currentPlayheadRelativeTime) + correctedSeekTime,
            sourceProvider.requireActiveSource().config.type,
        )
    }
}
