/*
 * Reports Widevine PSSH data found in an HLS media playlist as DrmDataParsed events on the source
 * emitter. Each non-null manifest emission triggers a lookup of this source's HLS manifest in the
 * player's current timeline. knownDrmData keeps its entries across emissions, so each entry is
 * reported once until dispose cancels the collection.
 */
package com.bitmovin.player.core.drm

import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getHlsManifest
import com.bitmovin.player.core.store.SourceStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class HlsDrmTracker(
    private val sourceId: String,
    scopeProvider: ScopeProvider,
    store: SourceStore,
    private val eventEmitter: SourceEventEmitter,
    private val exoPlayer: ExoPlayerWrapper
) : SourceDisposable {
    private val knownDrmData = mutableListOf<DrmInitData.SchemeData>()

    private val scope = scopeProvider.createMainScope()

    init {
        store.sourceState.manifest.flow
            .filterNotNull()
            .onEach {
                // The emitted value only acts as a trigger; the manifest used comes from the
                // timeline, and the step is skipped when none is found for sourceId.
                getHlsManifest(exoPlayer.currentTimeline, sourceId)
                    ?.let { manifest -> handleManifest(manifest) }
            }
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun handleManifest(manifest: HlsManifest) {
        val drmDataList = manifest.mediaPlaylist.segments
            .flatMap { segment ->
                segment.drmInitData?.let { SchemeDataFilter.filterSchemeData(it, WidevineConfig.UUID) } ?: emptyList()
            }
            .distinct()

        val newDrmData = drmDataList
            .filter { !knownDrmData.contains(it) }

        for (toRegister in newDrmData) {
            knownDrmData.add(toRegister)
            // Entries without data are still marked as known, so they are never reported, even if
            // they are seen again.
            if (toRegister.data != null) {
                val drmData = DrmData(toRegister.data, DrmData.Type.PsshBox)
                eventEmitter.emit(SourceEvent.DrmDataParsed(drmData))
            }
        }
    }
}
