/*
 * Listens to the session connection state on a main scope and runs a collection of the playback
 * audio qualities only while the state is Disconnected. For each emission, the collection may
 * dispatch UpdateSelectedAudio, which keeps the current track and quality and rewrites only the
 * auto-selected flag. A Connected state cancels that collection, and dispose cancels the scope,
 * which stops both collectors.
 */
package com.bitmovin.player.core.audio2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.mediasource.UidUtils
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class AudioQualityTracker(
    private val sourceId: String,
    private val store: SourceStore,
    scopeProvider: ScopeProvider
) : Disposable {

    private val scope = scopeProvider.createMainScope()
    /**
     * Holds the running quality collection. It stays null until the first Disconnected state
     * arrives.
     */
    private var collectJob: Job? = null

    init {
        scope.launch {
            // This collect suspends for the life of the scope and sends every connection state to
            // the listener.
            store.session.connectionState.flow.collect(ConnectionStateListener())
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    // Keeps the selected audio of the current playback selection in sync with the emitted audio quality.
    private suspend fun collectQualitiesInternal() {
        store.playback.audio.qualities.collect { availableAudioQualities ->
            val selectedSourceId = store.playback.selections.value.keys.firstOrNull { playbackSelectionId ->
                UidUtils.matches(
                    playbackSelectionId,
                    store.playback.sourceUid.value
                )
            } ?: return@collect

            val audioSelection = store.playback.selections.value[selectedSourceId] ?: return@collect

            val isQualityFromSelectedAudioExistingInAvailableAudioQualities =
                availableAudioQualities == autoAudioQuality

            // True only when the emitted value equals the selection's quality and that quality was
            // already auto-selected.
            val isQualityAutoSelectedFromAvailableAudioQualities =
                availableAudioQualities == audioSelection.quality && audioSelection.qualityAutoSelected

            // Nothing is dispatched unless one of the two checks holds.
            if (!isQualityFromSelectedAudioExistingInAvailableAudioQualities && !isQualityAutoSelectedFromAvailableAudioQualities) {
                return@collect
            }

            // The flag becomes the first check's result. A match on the second check alone
            // therefore dispatches qualityAutoSelected = false, while a match on autoAudioQuality
            // dispatches true.
            store.dispatch(
                SourceCommand.UpdateSelectedAudio(
                    sourceId = sourceId,
                    playbackSelectionId = selectedSourceId,
                    track = audioSelection.track,
                    quality = audioSelection.quality,
                    qualityAutoSelected = isQualityFromSelectedAudioExistingInAvailableAudioQualities
                )
            )
        }
    }

    private inner class ConnectionStateListener : FlowCollector<ConnectionState> {
        override suspend fun emit(value: ConnectionState) {
            when (value) {
                // Connected cancels the job but leaves the reference in place, and any state other
                // than Connected or Disconnected is ignored.
                ConnectionState.Connected -> collectJob?.cancel()
                ConnectionState.Disconnected -> {
                    collectJob = scope.launch {
                        collectQualitiesInternal()
                    }
                }

                else -> {}
            }
        }
    }
}
