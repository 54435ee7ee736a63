/*
 * Turns subtitle track changes of the active source into SubtitleTrackChanged and SubtitleChanged
 * events, and the connection state decides which track is watched. While Connected it follows the
 * remote selected track. While Disconnected it follows the locally selected track, resets forced
 * subtitles on a new selection and hides forced tracks from the events. Both paths use
 * currentSubtitle as the old value of the next event. Each switch cancels the other path's job,
 * and states other than these two change nothing.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.TrackSelector
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SubtitleSelectionManager(
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null

    private var currentSubtitle: SubtitleTrack? = null

    // Last locally selected track, used to detect a new selection before resetting forced subtitles.
    private var lastSubtitle: SubtitleTrack? = null

    init {
        scope.launch {
            store.playerState.connectionState.flow.collect { state ->
                when (state) {
                    ConnectionState.Connected -> {
                        disconnectedJob?.cancel()
                        connectedJob = scope.launch {
                            observeCurrentSubtitle()
                        }
                    }
                    ConnectionState.Disconnected -> {
                        connectedJob?.cancel()
                        disconnectedJob = scope.launch {
                            observeForcedSubtitles()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    /**
     * Emit subtitle events when the remote subtitle changes
     */
    private suspend fun observeCurrentSubtitle() {
        store.activeSource.remoteSelectedSubtitleTrack.flow.collect { newTrack ->
            emitSubtitleEvents(currentSubtitle, newTrack)
            currentSubtitle = newTrack
        }
    }

    /**
     * Forward subtitle events from the store when on the sender device
     */
    private suspend fun observeForcedSubtitles() {
        store.activeSource.selectedSubtitleTrack.flow.collect { newTrack ->
            if (newTrack != lastSubtitle) {
                trackSelector.resetForcedSubtitles()
            }

            // we do not publish events about forced subtitles
            val oldTrackVisible = currentSubtitle?.takeIf { !(it.isForced) }
            val newTrackVisible = newTrack?.takeIf { !(it.isForced) }
            emitSubtitleEvents(oldTrackVisible, newTrackVisible)
            // Stores the raw track, forced or not, so the next comparison filters it again.
            currentSubtitle = newTrack

            lastSubtitle = newTrack
        }
    }

    private fun emitSubtitleEvents(from: SubtitleTrack?, to: SubtitleTrack?) {
        // Equal tracks emit nothing; otherwise both events carry the same from and to values.
        if (to == from) return

        eventEmitter.emit(SourceEvent.SubtitleTrackChanged(from, to))
        eventEmitter.emit(SourceEvent.SubtitleChanged(from, to))
    }
}
