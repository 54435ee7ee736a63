/*
 * Applies the store's volume state to the ExoPlayer wrapper and emits Muted or Unmuted only when
 * the mute flag changes between consecutive states. The first state only sets the volume, because
 * no earlier state exists to compare with.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.state2.VolumeState
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.asFlow
import com.bitmovin.player.core.store.playerState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class VolumeHandler(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore2,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    /**
     * Null until the first volume state is processed, which suppresses events on that first state.
     */
    private var lastVolume: VolumeState? = null

    init {
        store.playerState.volume.asFlow()
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun processVolumeChange(volume: VolumeState) {
        if (volume.isMuted) {
            // Muting forces 0 without changing the stored level, so unmuting restores the previous
            // level.
            exoPlayer.setVolume(0f)
            lastVolume?.let {
                if (!it.isMuted) {
                    eventEmitter.emit(PlayerEvent.Muted())
                }
            }
        } else {
            // The level is scaled to a fraction; for example, a level of 50 becomes 0.5.
            exoPlayer.setVolume(volume.level / 100f)
            lastVolume?.let {
                if (it.isMuted) {
                    eventEmitter.emit(PlayerEvent.Unmuted())
                }
            }
        }
        // The new state is stored after the events, so that the next comparison uses this state.
        lastVolume = volume
    }
}
