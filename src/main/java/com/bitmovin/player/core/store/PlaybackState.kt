/*
 * Defines which playback-state moves are legal and builds reset, play and pause helpers on top of
 * the store's dispatch. play and pause capture whether playback was active before dispatching and
 * decide which player events to emit from that earlier value. observeActiveSource follows the
 * active source ID and runs one job per source, cancelling the previous job before launching the
 * next.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.store.PlaybackState
import com.bitmovin.player.core.playback.isActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal fun PlaybackState.isTransitionAllowed(next: PlaybackState): Boolean {
    // Initial is reachable from any state, and Finished can only move to Play or Initial. For
    // example, Finished to Paused is rejected.
    return when (next) {
        PlaybackState.Initial -> true
        PlaybackState.Play -> this == PlaybackState.Initial || this == PlaybackState.Paused || this == PlaybackState.Finished
        PlaybackState.Playing -> this == PlaybackState.Play || this == PlaybackState.Stalled
        PlaybackState.Paused -> this == PlaybackState.Play || this == PlaybackState.Playing || this == PlaybackState.Stalled
        PlaybackState.Finished -> this == PlaybackState.Play || this == PlaybackState.Playing
        PlaybackState.Stalled -> this == PlaybackState.Play || this == PlaybackState.Playing
    }
}

internal fun SourceStateStore.reset() {
    dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Initial))
}

internal suspend fun PlaybackReducer.collectSourceIds(action: suspend (String) -> Unit) {
    // Null IDs are skipped, and collect suspends until the flow ends or the caller is cancelled.
    activeSourceId.flow.filterNotNull().collect { action(it) }
}

internal inline fun SourceStateStore.play(eventEmitter: EventEmitter) {
    val reducer = get<PlaybackReducer>()
    // This is captured before dispatch because the update may change isActive. The Play event
    // fires when playback was inactive beforehand, even if the transition itself is rejected.
    val wasActive = reducer.playback.value.isActive
    dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Play))

    if (!wasActive) {
        eventEmitter.emit(PlayerEvent.Play(reducer.playbackTime.value))
    }
}

internal suspend inline fun PlaybackReducer.observeActiveSource(crossinline action: suspend (String) -> Unit) {
    // coroutineScope returns only after collection and the last launched job finish, so this call
    // suspends for as long as the observation runs.
    coroutineScope {
        var activeJob: Job? = null
        collectSourceIds { activeSourceId: String ->
            // Stop the work of the previous active source before starting the new one
            activeJob?.cancelAndJoin()
            activeJob = launch {
                action(activeSourceId)
            }
        }
    }
}

internal inline fun SourceStateStore.pause(
    eventEmitter: EventEmitter,
    isCastSession: Boolean,
) {
    val reducer = get<PlaybackReducer>()
    val wasActive = reducer.playback.value.isActive
    dispatch(PlaybackAction.UpdatePlayback(PlaybackState.Paused))

    // Paused, and CastPaused during a cast session, fire only if playback was active before this
    // call.
    if (wasActive) {
        eventEmitter.emit(PlayerEvent.Paused(reducer.playbackTime.value))
        if (isCastSession) {
            eventEmitter.emit(PlayerEvent.CastPaused())
        }
    }
}
