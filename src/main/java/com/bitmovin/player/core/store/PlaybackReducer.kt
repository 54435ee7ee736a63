/*
 * Holds the playback-related state values for a set of sources and changes them in response to
 * PlaybackAction messages. The source list and active ID are passed in, while the other fields
 * default to fresh observable states. dispatch matches each action and writes to its fields
 * through asMutable().update. Playback state changes pass through isTransitionAllowed, and
 * suppression is cleared whenever the resulting state is not Paused.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.store.PlaybackState
import com.bitmovin.player.core.playback.PlaybackSuppressReason
import com.bitmovin.player.core.playback.PlayheadMode as PlayheadState

internal class PlaybackReducer(
    val sourceIds: StateValue<List<String>>,
    val activeSourceId: StateValue<String>,
    val playback: StateValue<PlaybackState> = ObservableStateImpl(PlaybackState.Initial),
    val playbackSuppression: StateValue<PlaybackSuppressReason?> = ObservableStateImpl(null),
    val playheadMode: StateValue<PlayheadState> = ObservableStateImpl(PlayheadState.ReadyPlaybackState),
    val isPreloadingEnabled: StateValue<Boolean> = ObservableStateImpl(true),
    val playbackVideoQuality: StateValue<VideoQuality?> = ObservableStateImpl(null),
    val playbackAudioQuality: StateValue<AudioQuality?> = ObservableStateImpl(null),
    val playbackTime: StateValue<Double> = ObservableStateImpl(0.0),
    val activeAdBreak: StateValue<Boolean> = ObservableStateImpl(false),
) : NamedValue() {

    fun dispatch(action: PlaybackAction) {
        when (action) {
            is PlaybackAction.AddSourceId -> {
                // A null index appends: for a list of three IDs, lastIndex + 1 is 3, so the new ID
                // goes at the end. An explicit index outside 0..size makes add throw.
                sourceIds.asMutable().update { list ->
                    val targetIndex = action.index ?: (list.lastIndex + 1)
                    list.toMutableList().apply { add(targetIndex, action.sourceId) }.toList()
                }
            }
            is PlaybackAction.RemoveSourceId -> sourceIds.asMutable().update { it - action.sourceId }
            is PlaybackAction.SetActiveSourceId -> {
                // Setting an ID that was never added throws IllegalArgumentException, so
                // AddSourceId must be dispatched first.
                require(sourceIds.value.contains(action.sourceId)) { "Active source ID is not part of registered sources" }
                activeSourceId.asMutable().update { action.sourceId }
            }
            is PlaybackAction.UpdatePlayback -> {
                // A disallowed transition is ignored without error, and the current state stays in
                // place.
                if (playback.value.isTransitionAllowed(action.playback)) {
                    playback.asMutable().update { action.playback }
                }
                // This reads the state after the update attempt, so suppression survives only
                // while the resulting state is Paused. For example, Playing to Paused keeps it,
                // and Paused to Play clears it.
                if (playback.value != PlaybackState.Paused) {
                    playbackSuppression.asMutable().update { null }
                }
            }
            is PlaybackAction.SetPlaybackSuppressed -> playbackSuppression.asMutable().update { action.reason }
            is PlaybackAction.SetPlayheadMode -> playheadMode.asMutable().update { action.playheadMode }
            is PlaybackAction.Reset -> {
                // Reset only re-enables preloading. Every other field keeps its current value.
                isPreloadingEnabled.asMutable().update { true }
            }
            is PlaybackAction.SetPlaybackVideoQuality -> playbackVideoQuality.asMutable().update { action.quality }
            is PlaybackAction.SetPlaybackAudioQuality -> playbackAudioQuality.asMutable().update { action.quality }
            is PlaybackAction.SetPlaybackTime -> playbackTime.asMutable().update { action.playbackTime }
            is PlaybackAction.SetActiveAdBreak -> activeAdBreak.asMutable().update { action.activeAdBreak }
        }
    }
}
