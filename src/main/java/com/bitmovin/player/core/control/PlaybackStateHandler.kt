/*
 * Follows the store's playback state and turns each transition into player events and play or
 * pause calls on the active service. The active service is the cast service while connected or
 * connecting to a cast device, and the local one otherwise. Each update first refreshes the time
 * translator, then runs the handler for the new state, then stores that state. Handlers therefore
 * compare against the previous state to decide which stall and playing events to emit.
 */
package com.bitmovin.player.core.control

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.PlaybackTimeTranslator
import com.bitmovin.player.core.playbackstate.Playback
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.PlayerStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PlaybackStateHandler(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    private val localPlaybackService: PlaybackService,
    private val castPlaybackService: PlaybackService?,
    private val playbackTimeTranslator: PlaybackTimeTranslator,
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    /**
     * Holds the previous playback state while a handler runs; it is replaced only after the
     * handler returns.
     */
    private var currentPlayback =
        store.playbackState.playback.value
    private var resumeAfterStall = false

    init {
        currentPlayback = store.playbackState.playback.value
        // Updates are collected on the main scope, which dispose() cancels.
        store.playbackState.playback.asFlow()
            .onEach(::processPlaybackUpdate)
            .launchIn(scope)
    }

    private fun handlePlaybackFinished() {
        activePlaybackService.pause()
        eventEmitter.emit(PlayerEvent.PlaybackFinished())
        if (isCasting) eventEmitter.emit(PlayerEvent.CastPlaybackFinished())
    }

    /**
     * This runs for Paused. StallEnded is emitted only when the previous state was Stalled, and
     * the service is paused only while no playhead mode is set.
     */
    private fun handleStallEnded() {
        if (currentPlayback == Playback.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())
        }
        if (store.playbackState.playheadMode.value == null) {
            activePlaybackService.pause()
        }
    }

    private fun handlePlay() {
        activePlaybackService.play()
    }

    private fun handlePlaying() {
        activePlaybackService.play()
        if (currentPlayback == Playback.Stalled) {
            eventEmitter.emit(PlayerEvent.StallEnded())
            // If the stall interrupted active playback, only StallEnded is emitted. For example,
            // Playing, then Stalled, then Playing does not emit a second Playing event.
            if (!resumeAfterStall) {
                eventEmitter.emit(PlayerEvent.Playing(currentTime))
                if (isCasting) eventEmitter.emit(PlayerEvent.CastPlaying())
            }
        } else {
            eventEmitter.emit(PlayerEvent.Playing(currentTime))
            if (isCasting) eventEmitter.emit(PlayerEvent.CastPlaying())
        }
    }

    private fun handleStallStarted() {
        // Records whether the stall interrupted the Playing state, so that handlePlaying can skip
        // re-emitting Playing.
        resumeAfterStall = (currentPlayback == Playback.Playing)
        eventEmitter.emit(PlayerEvent.StallStarted())
    }

    private val isCasting: Boolean get() = store.playerState.connectionState.value.isConnectedOrConnecting

    private val currentTime: Double get() = store.playbackState.playhead.value

    override fun dispose() {
        scope.cancel()
    }

    private fun processPlaybackUpdate(playback: Playback) {
        // The translator is refreshed on every update, before any handler reads the playhead.
        playbackTimeTranslator.refresh()
        when (playback) {
            Playback.Stalled -> handleStallStarted()
            Playback.Play -> handlePlay()
            Playback.Playing -> handlePlaying()
            Playback.Paused -> handleStallEnded()

            Playback.Finished -> handlePlaybackFinished()
            else -> Unit
        }
        // This assignment must stay after the when block, so that the handlers can still see the
        // prior state.
        currentPlayback = playback
    }

    /**
     * Throws if the player is connected or connecting for casting but no cast service was given.
     */
    private val activePlaybackService: PlaybackService get() = if (isCasting) castPlaybackService!! else localPlaybackService
}
