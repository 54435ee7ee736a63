/*
 * Keeps volume and mute in step between the player store and the connected Cast session in both
 * directions. Store volume changes are pushed to the session; on each Connected state, and
 * whenever the session's Cast.Listener reports a volume change, session values are pulled back
 * into the store as remote actions. Both flows run on a main scope, which dispose cancels before
 * detaching the listener.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.state2.VolumeState
import com.bitmovin.player.core.store.PlayerAction
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.asFlow
import com.bitmovin.player.core.store.state
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.IOException

internal class CastSessionController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore2,
    private val eventEmitter: EventEmitter3,
    private val castContext: CastContext,
) : Disposable {

    private var currentVolume: VolumeState? = null
    /**
     * Last mute state read from the session, used only to decide when to emit Muted or Unmuted; it
     * starts false, so a session found muted on the first sync emits Muted.
     */
    private var muted = false

    private val scope = scopeProvider.createMainScope()

    private val castListener: Cast.Listener =
        object : Cast.Listener() {
            override fun onVolumeChanged() = syncWithSession()
        }

    init {
        store.state
            .connectionState
            .asFlow()
            .filter { it == ConnectionState.Connected }
            .onEach {
                // The listener goes onto the session connected at this moment, and that session's
                // state is then pulled into the store at once.
                castContext.getConnectedSession()?.apply { addCastListener(castListener) }
                syncWithSession()
            }
            .launchIn(scope)

        store.state.volume.asFlow().onEach(::processVolumeChange).launchIn(scope)
    }

    private fun syncWithSession() {
        castContext.getConnectedSession()?.apply {
            val currentVolume = store.state.volume.value
            dispatchVolumeChange(this, currentVolume)
            syncMuteState(this, currentVolume)
        }
    }

    override fun dispose() {
        scope.cancel()
        castContext.getConnectedSession()?.apply { removeCastListener(castListener) }
    }

    private fun processVolumeChange(volumeState: VolumeState) {
        castContext.getConnectedSession()?.apply {
            // Writing only on a difference stops an echo: after syncWithSession dispatches the
            // session's value, the store emits it back here, where it already matches.
            if (CastSessionVolume.getVolume(this) != volumeState.volume) {
                try {
                    // Store volume is divided by 100 for the session's 0.0 to 1.0 scale, so 50
                    // becomes 0.5; an IOException from the write is dropped so the flow keeps
                    // collecting.
                    volume = volumeState.volume.toDouble() / 100
                } catch (e: IOException) {
                }
            }

            if (isMute != volumeState.muted) {
                try {
                    isMute = volumeState.muted
                } catch (e: IOException) {
                }
            }

            currentVolume = volumeState
        }
    }

    private fun dispatchVolumeChange(castSession: CastSession, volumeState: VolumeState) {
        if (volumeState.volume != CastSessionVolume.getVolume(castSession)) {
            store.dispatch(PlayerAction.SetRemoteVolume(CastSessionVolume.getVolume(castSession)))
        }
    }

    private fun syncMuteState(castSession: CastSession, volumeState: VolumeState) {
        val oldMuted = muted
        muted = castSession.isMute
        // Store actions follow the difference between store and session, while events follow the
        // change in the session's own mute since the last sync.
        if (volumeState.muted != castSession.isMute) {
            if (castSession.isMute) {
                store.dispatch(PlayerAction.MuteRemote)
            } else {
                store.dispatch(PlayerAction.UnmuteRemote)
            }
        }
        val newMuted = muted
        if (newMuted != oldMuted) {
            if (newMuted) {
                eventEmitter.emit(PlayerEvent.Muted())
            } else {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }
    }
}
