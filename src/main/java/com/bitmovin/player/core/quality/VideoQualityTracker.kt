/*
 * Watches the source store and emits video-quality events when the qualities of the active media
 * change. It combines the active media uid, the qualities keyed by period uid and whether casting
 * is connected or connecting. It takes the first period key that matches the media uid, then diffs
 * the previous list against the new one on each update. While casting is connected or connecting,
 * the list counts as empty. Collection runs on a main scope that dispose cancels.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter3
import com.bitmovin.player.core.mediasource.UidUtils
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class VideoQualityTracker(
    scopeProvider: ScopeProvider,
    store: SourceStore,
    eventEmitter: SourceEventEmitter3,
) : Disposable {

    private val scope = scopeProvider.createMainScope()

    private var qualities: List<VideoQuality> = emptyList()
    private var isQualityLocked: Boolean = false

    init {
        scope.launch {
            combine(
                store.playbackState().activeMediaUid().stateFlow(),
                store.playbackState().videoQualities().stateFlow(),
                store.playerState()
                    .castState()
                    .stateFlow()
                    .map { it.isConnectedOrConnecting() },
            ) { mediaUid, qualitiesByPeriod, isConnectedOrConnecting ->
                val periodUid = qualitiesByPeriod.keys.firstOrNull { UidUtils.matches(it, mediaUid) }
                val qualities = qualitiesByPeriod[periodUid]
                qualities to isConnectedOrConnecting
            }.collect { (newQualities, isQualityLocked) ->
                val oldQualities = if (this@VideoQualityTracker.isQualityLocked) emptyList() else qualities
                // Locking, or a missing period entry, forces an empty list, so every announced
                // quality is reported as removed.
                val newQualitiesList = newQualities?.takeUnless { isQualityLocked } ?: emptyList()

                qualities = newQualitiesList
                this@VideoQualityTracker.isQualityLocked = isQualityLocked

                // When the lists differ, removed events come before added ones, then one
                // VideoQualitiesChanged carries both full lists; the differences compare by
                // equality.
                if (oldQualities == newQualitiesList) return@collect

                (oldQualities - newQualitiesList).forEach {
                    eventEmitter.emit(SourceEvent.VideoQualityRemoved(it))
                }
                (newQualitiesList - oldQualities).forEach {
                    eventEmitter.emit(SourceEvent.VideoQualityAdded(it))
                }
                eventEmitter.emit(SourceEvent.VideoQualitiesChanged(oldQualities, newQualitiesList))
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
