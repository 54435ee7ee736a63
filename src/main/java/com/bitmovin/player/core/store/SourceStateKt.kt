/*
 * Gathers helpers that read the source state store, most of which look values up through the
 * active period id. They also derive the duration in seconds from the window information and run a
 * block once loading has begun.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.live.FiniteTimeState
import com.bitmovin.player.core.live.InfiniteTimeState
import com.bitmovin.player.core.mediasource.isSamePeriod
import com.bitmovin.player.core.util.toSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

/**
 * The cast is unchecked at compile time, so a value that is not a MutableStateValue throws
 * ClassCastException.
 */
internal fun <T> StateValue<T>.asMutable() = castToMutable()

private fun <T> StateValue<T>.castToMutable() = this as MutableStateValue<T>

internal fun SourceStateStore.getPeriodTracks() = availableVideoQualities.value
    .getForActivePeriodId(activePeriodId.value)

internal fun SourceStateStore.getPeriodTrackIds() = availableAudio.value
    .getForActivePeriodId(activePeriodId.value)
    ?.keys
    ?.toList()

// The selected audio is looked up with the same period key that was found in the available audio
internal fun SourceStateStore.getSelectedTrackList() = availableAudio
    .value
    .keys
    .firstOrNull { it.isSamePeriod(activePeriodId.value) }
    .let { periodUid ->
        availableAudio.value[periodUid]?.let { it[selectedAudio.value[periodUid]?.track] }
    }

/**
 * Side-loaded tracks come first, followed by the manifest tracks of the active period, or none if
 * that lookup gives null; tracks on the denylist are removed from both.
 */
internal fun SourceStateStore.getActiveTracks() = manifestSubtitleTracks
    .value
    .getForActivePeriodId(activePeriodId.value)
    .let { tracks ->
        sideLoadedSubtitleTracks
            .value
            .plus(tracks ?: emptyList())
            .minus(denylistedSubtitleTracks.value)
    }

internal fun SourceStateStore.getCurrentPeriodInfo() = selectedAudio
    .value
    .getForActivePeriodId(activePeriodId.value)

/**
 * A live window reports infinity, and null means no window information is known yet.
 */
internal fun SourceStateStore.getDurationSeconds(): Double? = when (val windowInfo = windowInformation.value) {
    is InfiniteTimeState -> Double.POSITIVE_INFINITY
    is FiniteTimeState -> windowInfo.duration.toSeconds()
    null -> null
}

internal inline fun SourceStateStore.launchOnLoadingState(
    scope: CoroutineScope,
    crossinline block: suspend () -> Unit,
): Job {
    // The first state other than Unloaded runs the block, and take(1) ends collection, so the
    // block runs at most once; the returned Job lets the caller cancel it before that.
    return loadingState.flow
        .filter { it != LoadingState.Unloaded }
        .take(1)
        .onEach { block() }
        .launchIn(scope)
}
