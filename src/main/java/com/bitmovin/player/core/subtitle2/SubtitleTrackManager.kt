/*
 * Maintains a source's subtitle track list and announces changes to it as source events. It
 * follows the player's connection state: when Connected it collects the remote subtitle tracks,
 * and when Disconnected it collects local tracks built from four store flows. Switching state
 * cancels the other collector job. Each emission is diffed against the previously stored list and
 * then recorded as `sourceTracks` or `externalTracks`, which clears the other list. `dispose`
 * cancels the scope, which stops every collector.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.mediasource.UidUtils
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class SubtitleTrackManager(
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
) : Disposable {

    /**
     * All coroutines are launched here, so cancelling this scope in `dispose` stops the state
     * collector and both child jobs.
     */
    private val scope = scopeProvider.createMainScope()

    private var sourceTracks = listOf<SubtitleTrack>()
    private var externalTracks = listOf<SubtitleTrack>()

    /**
     * After any emission at most one of the two lists is non-empty, because each collector clears
     * the other one. This getter therefore returns the list that was last reported.
     */
    private val combinedTracks: List<SubtitleTrack>
        get() = sourceTracks + externalTracks

    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null

    init {
        scope.launch {
            // States other than Connected and Disconnected leave whichever job is running
            // untouched.
            store.playerState().connectionState().stateFlow().collect {
                when (it) {
                    ConnectionState.Connected -> {
                        disconnectedJob?.cancel()

                        // The first remote emission is diffed against the local tracks, so a
                        // switch produces removed and added events for the tracks that differ.
                        connectedJob = scope.launch {
                            collectSourceTracks()
                        }
                    }
                    ConnectionState.Disconnected -> {
                        connectedJob?.cancel()

                        disconnectedJob = scope.launch {
                            collectSubtitleTracks()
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

    private suspend fun collectSubtitleTracks() {
        // The result is recomputed whenever any of the four flows emits a value.
        combine(
            store.sourceState().activePeriodId().stateFlow(),
            store.sourceState().subtitleTracks().stateFlow(),
            store.sourceState().periodSubtitleTracks().stateFlow(),
            store.sourceState().removedSubtitleTracks().stateFlow(),
        ) { activePeriodId, subtitleTracks, tracksByPeriod, removedUids ->
            val keyMatch = tracksByPeriod.keys.firstOrNull { UidUtils.matches(it, activePeriodId) }
            // When no period key matches the active period, the lookup falls back to an empty
            // list, leaving only the source-wide tracks before the removed entries are subtracted.
            val tracks = tracksByPeriod[keyMatch] ?: emptyList()

            (subtitleTracks + tracks) - removedUids
        }.collect { tracks ->
            updateTracks(tracks)
            // `updateTracks` runs before this assignment so that it diffs against the previous
            // list.
            sourceTracks = tracks
            externalTracks = emptyList()
        }
    }

    private suspend fun collectSourceTracks() {
        store.sourceState().remoteSubtitleTracks().stateFlow().collect { tracks ->
            updateTracks(tracks)
            sourceTracks = emptyList()
            externalTracks = tracks
        }
    }

    private fun updateTracks(tracks: List<SubtitleTrack>) {
        // Forced tracks are dropped from both sides, so they never cause added, removed or changed
        // events.
        val currentTracks = combinedTracks.filter { !it.isForced }
        val futureTracks = tracks.filter { !it.isForced }
        // For example, current [A, B] and future [B, C] give removed [A] and added [C].
        val removed = currentTracks - futureTracks
        val added = futureTracks - currentTracks

        // Each removed track gets two events: all SubtitleTrackRemoved events come first, then all
        // SubtitleRemoved events. Removals are emitted before additions.
        removed.forEach { oldTrack ->
            eventEmitter.emit(SourceEvent.SubtitleTrackRemoved(oldTrack))
        }

        removed.forEach { subtitle ->
            eventEmitter.emit(SourceEvent.SubtitleRemoved(subtitle))
        }

        added.forEach { newTrack ->
            eventEmitter.emit(SourceEvent.SubtitleTrackAdded(newTrack))
        }

        added.forEach { subtitle ->
            eventEmitter.emit(SourceEvent.SubtitleAdded(subtitle))
        }

        // A reorder of the same tracks leaves both differences empty, so no change event is
        // emitted.
        if (removed.isNotEmpty() || added.isNotEmpty()) {
            eventEmitter.emit(SourceEvent.SubtitleTracksChanged(currentTracks, futureTracks))
        }
    }
}
