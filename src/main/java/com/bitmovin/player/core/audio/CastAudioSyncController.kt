/*
 * Mirrors audio track selection between a cast receiver and the store. Receiver player-state
 * events update the remote selected audio track of the active source, and remote selections made
 * in the store are sent back to the receiver. Both directions compare against the last track the
 * receiver reported, so a change is not echoed back to where it came from.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStateStore3
import com.bitmovin.player.event.PrivateCastEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Keeps the audio track of the cast receiver and the remote selected audio track in the store in sync.
 */
internal class CastAudioSyncController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    /**
     * Last audio track reported by the receiver, shared by the listener and the store observer.
     */
    private var currentAudioTrack: AudioTrack? = null

    private var playbackJob: Job? = null

    private val playerStateListener: (event: PrivateCastEvent.PlayerState) -> Unit = { event ->
        val audioTrack = event.playerState.audio
        if (audioTrack != currentAudioTrack) {
            // Set before dispatching, so the store update that follows already matches and is not
            // sent back to the receiver.
            currentAudioTrack = audioTrack
            store.dispatch(
                SourceCommand.SetRemoteSelectedAudioTrack(
                    sourceId = store.playbackState.activeSourceId.value,
                    audioTrack = audioTrack,
                ),
            )
        }
    }

    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, playerStateListener)
        scope.launch {
            observePlaybackState()
        }
    }

    private suspend fun observePlaybackState() {
        store.playbackState.activeSourceId.flow.collect { activeSourceId ->
            playbackJob?.cancel()
            // Only one job watches a source's remote track at a time; the previous job is
            // cancelled whenever the active source changes.
            playbackJob = scope.launch {
                val activeSourceState = store.get<SourceStateStore3>(activeSourceId)
                activeSourceState.remoteSelectedAudioTrack.flow.collect { remoteSelectedAudioTrack ->
                    if (remoteSelectedAudioTrack != currentAudioTrack) {
                        castMessagingService.setAudio(remoteSelectedAudioTrack?.id)
                    }
                }
            }
        }
    }

    override fun dispose() {
        castMessagingService.unsubscribe(playerStateListener)
        // Cancelling the scope also stops playbackJob, which was launched in it.
        scope.cancel()
    }
}
