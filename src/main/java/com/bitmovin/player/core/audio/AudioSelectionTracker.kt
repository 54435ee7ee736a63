/*
 * Turns changes in the source store's audio state into audio track, audio and audio quality change
 * events. A collector started at construction watches the connection state: when connected it
 * follows the store's audio track, and when disconnected it follows the selection stored for the
 * active media, cancelling the other observer's job first. Both observers pass each new value to
 * emitChanges and then overwrite the shared selection field. Disposing cancels the scope and the
 * jobs launched in it.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.mediasource.matches
import com.bitmovin.player.core.audio3.AudioSelection
import com.bitmovin.player.core.selection.getEffectiveQuality
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * `AudioSelectionTracker` is responsible for emitting audio selection changed events, namely
 * [SourceEvent.AudioTrackChanged], [SourceEvent.AudioChanged] and [SourceEvent.AudioQualityChanged].
 */
internal class AudioSelectionTracker(
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
) : Disposable {

    /**
     * Every collector in this class runs in this scope, so cancelling it in dispose stops all of
     * them.
     */
    private val scope = scopeProvider.createMainScope()

    private var trackJob: Job? = null
    private var combinedJob: Job? = null

    /**
     * Last value seen by either observer; it starts as null, so the first non-null value is
     * reported as a change from null.
     */
    private var selection: AudioSelection? = null

    init {
        scope.launch {
            // Depending on the connection state, either the audio track or the per-media selection is observed.
            store.playerState().connectionState().asFlow().collect {
                when (it) {
                    ConnectionState.Connected -> {
                        // Stops the per-media observer before the track observer starts, so they
                        // do not both write selection.
                        combinedJob?.cancel()
                        trackJob = scope.launch {
                            observeAudioTrack()
                        }
                    }

                    ConnectionState.Disconnected -> {
                        // Stops the track observer before the per-media observer starts, for the
                        // same reason.
                        trackJob?.cancel()
                        combinedJob = scope.launch {
                            observeSelectedTrack()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    /**
     * Re-runs on each emission of either flow; if no selection key matches the active media, the
     * result is null and changes are reported against null.
     */
    private suspend fun observeSelectedTrack() = combine(
        store.sourceState().activeMediaUid().asFlow(),
        store.sourceState().audioSelections().asFlow(),
    ) { mediaUid, selections ->
        val key = store.sourceState().audioSelections().value.keys.firstOrNull {
            it.matches(mediaUid)
        }
        key?.let { selections[it] }
    }.collect {
        emitChanges(selection, it)
        selection = it
    }

    private suspend fun observeAudioTrack() = store.sourceState().audioTrack().asFlow().collect {
        // A null track becomes a null selection rather than an empty one.
        val next = it?.let { track -> AudioSelection(track = track, quality = null, isSelected = true) }
        emitChanges(selection, next)
        selection = next
    }

    private fun emitChanges(selectionBefore: AudioSelection?, selectionAfter: AudioSelection?) {
        // Track and audio events are sent together, in this order, with the same old and new
        // tracks.
        if (selectionBefore?.track != selectionAfter?.track) {
            eventEmitter.emit(
                SourceEvent.AudioTrackChanged(
                    old = selectionBefore?.track,
                    new = selectionAfter?.track,
                ),
            )
            eventEmitter.emit(
                SourceEvent.AudioChanged(
                    old = selectionBefore?.track,
                    new = selectionAfter?.track,
                ),
            )
        }
        // Checked separately from the track, so a change of both track and quality emits three
        // events.
        if (selectionBefore?.getEffectiveQuality() != selectionAfter?.getEffectiveQuality()) {
            eventEmitter.emit(
                SourceEvent.AudioQualityChanged(
                    old = selectionBefore?.getEffectiveQuality(),
                    new = selectionAfter?.getEffectiveQuality(),
                ),
            )
        }
    }
}
