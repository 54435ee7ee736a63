/*
 * Mirrors the store's volume state onto the advertising service. Each emission of the volume flow,
 * collected on a main scope created at construction, sets the level and then mutes or unmutes.
 * dispose cancels that scope, which ends the collection.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.state2.VolumeState
import com.bitmovin.player.core.store.PlayerStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class VolumeController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val advertisingService: AdvertisingService
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    init {
        store.playerState.volume.flow.onEach(::processVolumeChange).launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun processVolumeChange(volumeState: VolumeState) {
        // The level is applied in both branches before the mute state, so a muted state still
        // passes its level to the service.
        if (volumeState.muted) {
            advertisingService.setVolume(volumeState.level)
            advertisingService.mute()
        } else {
            advertisingService.setVolume(volumeState.level)
            advertisingService.unmute()
        }
    }
}
