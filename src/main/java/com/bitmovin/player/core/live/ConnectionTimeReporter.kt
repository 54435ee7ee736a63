/*
 * Keeps the store's playback time current, taking it from the local provider while disconnected
 * and from the remote provider while connected. A collector on the connection state switches
 * between two polling coroutines. On `Connected` it cancels the local loop and starts the remote
 * one, and on `Disconnected` it does the reverse. Each loop dispatches `SetPlaybackTime` every 25
 * ms. `reportCurrentTime` performs a single dispatch using the same choice. The remote provider is
 * dereferenced with `!!` whenever the state is `Connected`, so it must be non-null in that case.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStore
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ConnectionTimeReporter(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val localPlaybackTimeProvider: TimeProvider,
    private val remoteTimeProvider: TimeProvider?,
) : TimeReporter {
    private val scope = scopeProvider.createMainScope()
    private var localTimeJob: Job? = null
    private var remoteTimeJob: Job? = null

    init {
        scope.launch {
            // A `StateFlow` delivers its current value to a new collector, so a polling loop
            // starts as soon as the object is constructed. States other than `Connected` and
            // `Disconnected` leave the running loop untouched.
            store.state().connection.stateFlow.collect {
                when (it) {
                    ConnectionState.Connected -> {
                        // The local loop is cancelled before the remote one starts, so only one
                        // source writes the playback time.
                        localTimeJob?.cancel()
                        remoteTimeJob = scope.launch { reportRemoteTime() }
                    }

                    ConnectionState.Disconnected -> {
                        remoteTimeJob?.cancel()
                        localTimeJob = scope.launch { reportLocalTime() }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun reportCurrentTime() {
        // This reads the connection value synchronously. Any other state dispatches nothing.
        when (store.state().connection.value) {
            ConnectionState.Connected -> store.dispatch(PlaybackAction.SetPlaybackTime(remoteTimeProvider!!.getCurrentTime()))
            ConnectionState.Disconnected -> store.dispatch(PlaybackAction.SetPlaybackTime(localPlaybackTimeProvider.getCurrentTime()))
            else -> {}
        }
    }

    // Reports the local playback time every 25 ms while the coroutine is active.
    private suspend fun reportLocalTime() {
        // Cancellation ends the loop either at this check or inside `delay`, which is cancellable.
        while (coroutineContext.isActive) {
            store.dispatch(PlaybackAction.SetPlaybackTime(localPlaybackTimeProvider.getCurrentTime()))

            delay(25)
        }
    }

    // Reports the remote playback time every 25 ms while the coroutine is active.
    private suspend fun reportRemoteTime() {
        while (coroutineContext.isActive) {
            store.dispatch(PlaybackAction.SetPlaybackTime(remoteTimeProvider!!.getCurrentTime()))

            delay(25)
        }
    }

    override fun dispose() {
        // All jobs were launched in this scope, so this stops the collector and any polling loop.
        // The reporter cannot be restarted afterwards.
        scope.cancel()
    }
}
