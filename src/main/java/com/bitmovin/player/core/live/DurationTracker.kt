/*
 * Watches the source's window information and emits `DurationChanged` when a known duration
 * changes to a new finite one. Each window value is reduced to a `DurationInfo` of seconds plus an
 * infinite flag, and null maps to (-1.0, false). Values that equal the last known one are ignored.
 * Otherwise the new value is stored, and an event is emitted only under the condition below.
 * `dispose` cancels the collection.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.util.TimeConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class DurationTracker(
    scopeProvider: ScopeProvider,
    private val sourceStore: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()
    /**
     * -1.0 marks an unknown duration, so the first real duration stored never emits.
     */
    private var lastKnownDuration: DurationInfo = DurationInfo(-1.0, false)

    init {
        scope.launch {
            sourceStore.sourceState().windowInformation.stateFlow.collect(::updateLastKnownDuration)
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun updateLastKnownDuration(windowInformation: WindowInformation?) {
        // A null window produces the same value as the initial one, so an initial null is skipped
        // by the equality check.
        val duration = DurationInfo(
            windowInformation?.let { TimeConverter.toSeconds(it.duration) } ?: -1.0,
            windowInformation?.let {
                SourceStateUtils.hasInfiniteDuration(it)
            } ?: false,
        )

        if (lastKnownDuration == duration) return

        val previousDuration = lastKnownDuration
        // The new value is stored even when no event follows, so a switch to infinite updates the
        // baseline silently.
        lastKnownDuration = duration

        // Only report a change once a duration was known before and the new one is finite.
        if (previousDuration.duration != -1.0 && !duration.isInfinite) {
            // If the previous value was infinite with 120 s and the new one is 300 s, the event is
            // from=+Infinity to=300. If the previous value was 60 s, the event is from=60 to=300.
            eventEmitter.emit(
                SourceEvent.DurationChanged(
                    from = if (previousDuration.isInfinite) Double.POSITIVE_INFINITY else previousDuration.duration,
                    to = duration.duration,
                ),
            )
        }
    }
}
