/*
 * Keeps subtitle selection in step between sender and cast receiver in both directions: receiver
 * PlayerState messages become a store command that sets the current source's remote selected
 * track, while a coroutine forwards each source's remote selected track to the receiver. The
 * shared currentSubtitle, the last track the receiver reported, keeps a change made on the
 * receiver from being sent back to it. dispose stops both paths.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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
 * Synchronizes subtitle between the cast device and sender.
 */
internal class CastSubtitleSync(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val castMessagingService: CastMessagingService,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    private var currentSubtitle: SubtitleTrack? = null

    private val playerStateListener: (PrivateCastEvent.PlayerState) -> Unit = { event ->
        val subtitle = event.playerState.subtitle?.takeIf { it != CueEventSink.NoSubtitle }
        if (subtitle != currentSubtitle) {
            // Updated before dispatching, so when the store's flow then emits this track, the
            // collector in observeSubtitles finds it equal to currentSubtitle and skips
            // setSubtitle.
            currentSubtitle = subtitle
            store.dispatch(
                SourceCommand.SetRemoteSelectedSubtitleTrack(
                    sourceId = store.playbackState.sourceId.value,
                    track = subtitle,
                ),
            )
        }
    }

    private var subtitleJob: Job? = null

    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, playerStateListener)
        scope.launch {
            observeSubtitles()
        }
    }

    override fun dispose() {
        castMessagingService.unsubscribe(playerStateListener)
        scope.cancel()
    }

    /**
     * Continuously subscribes to subtitle store state and sends the commands from store to the cast render device
     */
    private suspend fun observeSubtitles() {
        store.playbackState.sourceId.flow.collect { sourceId ->
            subtitleJob?.cancel()
            // Cancelling the previous job first leaves only the current source's track flow
            // driving the receiver; the new job runs in scope, so dispose cancels it too.
            subtitleJob = scope.launch {
                store.get<SourceStateStore3>(sourceId).remoteSelectedSubtitleTrack.flow.collect { track ->
                    if (track != currentSubtitle) {
                        castMessagingService.setSubtitle(track?.id)
                    }
                }
            }
        }
    }
}
