/*
 * Turns the source store's audio state into events for audio tracks and qualities being added,
 * removed or changed. The input it watches depends on the connection state. While connected, it
 * watches the plain track list and the selection, and tracks carry no qualities. While
 * disconnected, it watches per-uid maps from tracks to qualities. Both collectors feed
 * updateTracks, which compares the new tracks with the fields from the previous emission and then
 * compares the selected track's qualities. The fields persist across a switch, so the first
 * emission in the new mode is compared with the last state of the old mode.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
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

internal class AudioTrackTracker(
    scopeProvider: ScopeProvider,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    /**
     * Last track-to-qualities map seen while disconnected; it is emptied once a connected emission
     * arrives.
     */
    private var trackQualities: Map<AudioTrack, List<AudioQuality>> = emptyMap()
    /**
     * Last track list seen while connected; disconnected emissions empty it, so at most one of
     * this and trackQualities is non-empty after each emission.
     */
    private var tracks: List<AudioTrack> = emptyList()
    /**
     * Qualities of the previously selected track, used as the old side of the quality comparison.
     */
    private var qualities: List<AudioQuality> = emptyList()

    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null

    init {
        // Switch the observed track source whenever the connection state changes
        scope.launch {
            // Connection states other than these two leave the current job running.
            store.connection.state.flow.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        // Cancelling the other mode's job leaves a single collector writing the
                        // shared fields.
                        disconnectedJob?.cancel()
                        connectedJob = scope.launch { observeTracks() }
                    }
                    ConnectionState.Disconnected -> {
                        connectedJob?.cancel()
                        disconnectedJob = scope.launch { observeTrackQualities() }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun dispose() {
        // Cancelling the scope also cancels the launched collector jobs.
        scope.cancel()
    }

    private suspend fun observeTracks() {
        combine(store.audio.tracks.flow, store.audio.selection.flow) { tracks, selectedTrack ->
            tracks to selectedTrack
        }.collect { (tracks, selectedTrack) ->
            val trackQualities = tracks.associateWith { emptyList<AudioQuality>() }
            // Connected tracks carry no qualities, so any previously known qualities are reported
            // removed here.
            updateTracks(
                tracks = trackQualities,
                currentTrack = selectedTrack,
            )

            // The fields are assigned only after updateTracks, because it reads them as the old
            // state.
            this.trackQualities = emptyMap()
            this.tracks = tracks
            this.qualities = emptyList()
        }
    }

    private suspend fun observeTrackQualities() {
        val trackQualitiesFlow = combine(
            store.audio.uid.flow,
            store.audio.tracksByUid.flow,
            store.audio.selectionsByUid.flow,
        ) { currentUid, tracksByUid, streamSelectionsByUid ->
            val matchingUid = tracksByUid.keys.find { UidUtils.matches(it, currentUid) }
            // With no matching uid the map is empty and the selection is null, so every known
            // track and quality is reported removed.
            val tracks = matchingUid?.let { tracksByUid[it] } ?: emptyMap()
            val selectedTrack = matchingUid?.let { streamSelectionsByUid[it] }?.track

            tracks to selectedTrack
        }

        trackQualitiesFlow.collect { (tracks, selectedTrack) ->
            updateTracks(
                tracks = tracks,
                currentTrack = selectedTrack,
            )
            this.trackQualities = tracks
            this.tracks = emptyList()
            // A null selection, or a selected track missing from the map, yields no qualities.
            this.qualities = selectedTrack?.let { tracks[it] } ?: emptyList()
        }
    }

    /**
     * Merges both modes' stored state into one map of known tracks.
     */
    private fun getTrackMap() = trackQualities + tracks.associateWith { emptyList<AudioQuality>() }

    private fun updateTracks(
        tracks: Map<AudioTrack, List<AudioQuality>>,
        currentTrack: AudioTrack?,
    ) {
        // Example: known {A, B} and new {B, C} give removed A and added C. These are emitted in
        // that order with one shared playback time, then AudioTracksChanged([A, B], [B, C])
        // follows.
        val removed = getTrackMap() - tracks.keys
        val added = tracks - getTrackMap().keys
        val currentTime = store.playbackState.time.value

        removed.keys.forEach { track ->
            eventEmitter.emit(SourceEvent.AudioTrackRemoved(track))
            eventEmitter.emit(SourceEvent.AudioRemoved(track, currentTime))
        }

        added.forEach { (track, _) ->
            eventEmitter.emit(SourceEvent.AudioTrackAdded(track))
            eventEmitter.emit(SourceEvent.AudioAdded(track, currentTime))
        }

        if (removed.isNotEmpty() || added.isNotEmpty()) {
            // getTrackMap still returns the old tracks here, since the fields are assigned after
            // this call.
            eventEmitter.emit(SourceEvent.AudioTracksChanged(getTrackMap().keys.toList(), tracks.keys.toList()))
        }

        val currentQualities = currentTrack?.let { tracks[it] } ?: emptyList()
        updateQualities(qualities = currentQualities)
    }

    private fun updateQualities(qualities: List<AudioQuality>) {
        // List subtraction, for example: old [q1, q2] and new [q2, q3] give removed q1 and added
        // q3, followed by one AudioQualitiesChanged.
        val removed = this.qualities - qualities
        val added = qualities - this.qualities

        removed.forEach { eventEmitter.emit(SourceEvent.AudioQualityRemoved(it)) }

        added.forEach { eventEmitter.emit(SourceEvent.AudioQualityAdded(it)) }

        if (removed.isNotEmpty() || added.isNotEmpty()) {
            eventEmitter.emit(SourceEvent.AudioQualitiesChanged(this.qualities, qualities))
        }
    }
}
