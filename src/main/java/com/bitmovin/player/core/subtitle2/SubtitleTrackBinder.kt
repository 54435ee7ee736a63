/*
 * Keeps the subtitle track controller bound to the currently selected subtitle track of the active
 * playback session. Each session id emitted by the playback state restarts an inner collection of
 * that session's selected track. Each emission unbinds the previous track's
 * BoundSubtitleTrackController and binds the new one.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceStateStore3
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SubtitleTrackBinder(
    store: PlayerStore,
    scopeProvider: ScopeProvider,
    subtitleTrackController: SubtitleTrackController,
) : Disposable {
    private var job: Job? = null
    private val scope = scopeProvider.createMainScope()
    private var selectedTrack: SubtitleTrack? = null

    init {
        scope.launch {
            store.playbackState.state.asFlow().collect { sessionId ->
                job?.cancel()
                job = scope.launch {
                    store.get<SourceStateStore3>(sessionId).selectedSubtitleTrack.asFlow().collect { newSelectedTrack ->
                        // Moves the controller binding from the previously selected track to the new one
                        (selectedTrack?.controller as? BoundSubtitleTrackController)?.bind(null)
                        (newSelectedTrack?.controller as? BoundSubtitleTrackController)?.bind(subtitleTrackController)
                        selectedTrack = newSelectedTrack
                    }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
