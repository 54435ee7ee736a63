/*
 * Supplies playback timing while casting, using the most recent player state received over the
 * cast messaging channel. Construction subscribes to player-state messages, and each message
 * replaces the stored state. A `CastTimeUpdated` event is emitted only when `PlayerStateDiff`
 * reports a difference from the previous state. The duration and time-shift getters read the
 * stored state and fall back to defaults when none exists. `playbackService` must be assigned
 * before `getDuration` is called, and `dispose` clears the state and unsubscribes.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlaybackInfo(
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: EventEmitter3,
    private val configService: ConfigService,
) : PlaybackInfo {
    override val latency: Double? = null
    override val minTimeShift: Double = 0.0

    override lateinit var playbackService: PlaybackService
    override var catchupConfig: TargetSynchronizationConfig? = null
    override var fallbackConfig: TargetSynchronizationConfig? = null
    override var targetLatency: Double? = null

    override fun getDuration(): Double {
        // Live playback reports infinite duration whatever the cached state holds.
        if (playbackService.isLive) return Double.POSITIVE_INFINITY

        // The value is -1.0 until the first state message arrives, and again after `dispose`.
        return playerState?.duration ?: -1.0
    }

    override fun getMaxTimeShift(): Double {
        // Both checks must pass to return the remote value; otherwise the result is 0.0. For
        // example, a `maxTimeShift` of 10 with a DVR window of 5 yields 0.0.
        return playerState?.let { state ->
            state.maxTimeShift
                .takeIf { configService.playerConfig.playbackConfig.isTimeShiftEnabled }
                ?.takeIf { it <= configService.getDVRWindowSize() }
        } ?: 0.0
    }

    override fun getTimeShift(): Double {
        return playerState?.timeShift ?: 0.0
    }

    /**
     * The value is null before the first message and after `dispose`, so every getter has a
     * fallback.
     */
    private var playerState: PlayerState? = null

    init {
        castMessagingService.on<PrivateCastEvent.PlayerState>(::onPlayerState)
    }

    override fun dispose() {
        playerState = null
        castMessagingService.off(::onPlayerState)
    }

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        // The diff must be taken before `playerState` is overwritten, or it would compare the new
        // state with itself.
        val hasStateChanged = PlayerStateDiff.statesDiffer(event.playerState, playerState)
        playerState = event.playerState
        if (hasStateChanged) {
            eventEmitter.emit(PlayerEvent.CastTimeUpdated())
        }
    }
}
