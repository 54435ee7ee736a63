/*
 * Tells registered ad callbacks that ads were discarded whenever the store's playback state
 * reaches Finished. A coroutine launched at construction on a main scope collects that state, and
 * each Finished value goes through processPlaybackUpdate to notifyAdsDiscarded. dispose cancels
 * the scope, which ends the collection.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads2.AdCallback
import com.bitmovin.player.core.casting.isCasting
import com.bitmovin.player.core.playback.Playback
import com.bitmovin.player.core.store.PlayerStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AdCallbackManager(
    val store: PlayerStore,
    private val scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
) : Disposable {

    /**
     * A read-only set that is replaced on each add or remove, so a callback added twice is kept
     * once, and a notification loop keeps iterating the set it started with.
     */
    private var callbacks: Set<AdCallback> = emptySet()

    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            // Any other playback value is ignored, so callbacks hear nothing until playback
            // finishes.
            store.playbackState.playback.state.collect(::processPlaybackUpdate)
        }
    }

    fun addCallback(callback: AdCallback) {
        callbacks += callback
    }

    fun removeCallback(callback: AdCallback) {
        callbacks -= callback
    }

    private fun notifyAdsDiscarded() {
        // While casting, ads are only discarded if the tweak asks for it
        if (store.playerState.connectedDeviceState.value.isCasting && !playerConfig.tweaksConfig.discardAdsWhileCasting) {
            return
        }

        callbacks.forEach {
            it.onAdsDiscarded()
        }
    }

    private fun processPlaybackUpdate(playback: Playback) {
        when (playback) {
            Playback.Finished -> notifyAdsDiscarded()
            else -> {}
        }
    }

    override fun dispose() {
        // After this call no further playback updates reach the callbacks; the registered set
        // itself is left as is.
        scope.cancel()
    }
}
