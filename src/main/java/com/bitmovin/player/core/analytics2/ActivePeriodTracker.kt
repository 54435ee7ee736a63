/*
 * For DASH sources only, this tracks which manifest period is playing and emits a PeriodChanged
 * event whenever it changes. It combines the store's playlist uid flow with its active source uid
 * flow, resolves the uid to a period index through the player's current timeline, and reads that
 * period's id from the window's DashManifest. The last reported uid and period id are kept in
 * activePeriod, so repeated uids are ignored and each event carries the previous period.
 * Collection runs in a main-thread scope until dispose cancels it.
 */
package com.bitmovin.player.core.analytics2

import androidx.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.data.PeriodData
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.mediasource.MediaUid.PlaylistUid
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getWindowBySourceId
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class ActivePeriodTracker(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    sourceProvider: SourceProvider,
    private val store: SourceStore,
    private val eventEmitter: SourceEventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    /**
     * Period collection runs in this scope, so cancelling it in dispose is what stops the tracker.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope("ActivePeriodProcessor")

    /**
     * Null until the first period is reported, so the first PeriodChanged event has no old period.
     */
    private var activePeriod: ActivePeriod? = null

    init {
        // Only DASH sources start collecting; any other source type never emits period events.
        when (sourceProvider.getSourceById(sourceId).config.type) {
            SourceType.Dash -> scope.launch {
                collectPeriodChanges()
            }
            else -> Unit
        }
    }

    private suspend fun collectPeriodChanges() {
        val playlistUids = store.state.playlistUids.flow
            .filterIsInstance<PlaylistUid>()

        val sourceIdFlow = store.state.activeSourceUid.flow.filterNotNull()

        // combine emits only after both flows have produced a value, and again when either one
        // changes. A switch of active source therefore re-checks the latest playlist uid, even
        // though the source value itself is discarded.
        combine(playlistUids, sourceIdFlow) { playlistUid, _ -> playlistUid }.collect { playlistUid ->
            if (playlistUid == activePeriod?.uid) {
                // this playlist's period has already been reported
                return@collect
            }

            val timeline = exoPlayer.currentTimeline
            val window = timeline.getWindowBySourceId(sourceId)

            // These early returns leave activePeriod unchanged, so the same uid is tried again on
            // the next emission, once the window has a real manifest and the period index
            // resolves.
            if (window.isPlaceholder) return@collect
            val manifest = window.manifest as? DashManifest ?: return@collect
            val periodIndex = AnchorLinkMapper.findPeriodIndex(timeline, playlistUid, sourceId) ?: return@collect
            val periodId = manifest.getPeriod(periodIndex).id

            eventEmitter.emit(
                SourceEvent.PeriodChanged(
                    activePeriod?.let { PeriodData(it.periodId) },
                    PeriodData(periodId),
                ),
            )

            // This is updated only after emitting, so the event above still sees the previous
            // period as the old one.
            activePeriod = ActivePeriod(playlistUid, periodId)
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
