package com.bitmovin.player.core.audio

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.TrackSelector
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Asks the [TrackSelector] to sync its selection whenever the available audio tracks or the remote
 * audio tracks of the current source state change.
 *
 * @property store The SourceStore providing the current source state whose audio track flows are observed.
 * @property trackSelector The TrackSelector whose selection is synced on every change.
 */
internal class AudioTrackSyncController(
    private val store: SourceStore,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            // The current source state is read once, when the flow is built. combine first emits
            // after both flows have a value, then on every change of either; the values are
            // ignored and only trigger a sync.
            store.getCurrentSourceState().availableAudio.flow
                .combine(store.getCurrentSourceState().remoteAudioTracks.flow) { _, _ -> }
                .collect {
                    trackSelector.syncSelection()
                }
        }
    }

    override fun dispose() {
        // Cancelling the scope ends the collection, so no sync runs after dispose.
        scope.cancel()
    }
}
