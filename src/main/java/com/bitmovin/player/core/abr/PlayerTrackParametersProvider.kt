/*
 * Builds the track selector parameters for one source. It looks up the source's state store and
 * source item by ID, and returns the base parameters unchanged if either is missing. Otherwise it
 * copies the base parameters into a builder, adds audio, video and subtitle overrides from the
 * store's current values through TrackOverrideUtils, and builds the result.
 */
package com.bitmovin.player.core.abr

import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.SourceStateStore3

internal class PlayerTrackParametersProvider(
    private val store: PlayerStore2,
    private val sourceProvider: SourceProvider
) : TrackParametersProvider {

    override fun buildParameters(
        baseParameters: DefaultTrackSelector.Parameters,
        sourceId: String,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo
    ): DefaultTrackSelector.Parameters {
        // Because of these early returns, a source with no store or no item gets the base
        // parameters with no overrides, rather than an exception.
        val sourceStore = store.get<SourceStateStore3>(sourceId) ?: return baseParameters
        val sourceItem = sourceProvider.findSourceById(sourceId) ?: return baseParameters
        // buildUpon starts a new builder from a copy, so baseParameters itself stays unmodified.
        val parametersBuilder = baseParameters.buildUpon()

        // The preferred audio track is looked up from the media period ID as well as the store, so
        // it is resolved separately for each period.
        val preferredAudioTrack = TrackOverrideUtils.getAudioTrack(mediaPeriodId, sourceStore)

        TrackOverrideUtils.applyAudioTrackOverride(
            parametersBuilder,
            mappedTrackInfo,
            sourceItem.getSelectionOverride(),
            sourceStore.preferredAudioTrack.value,
            sourceStore.preferredAudioQuality.value,
            preferredAudioTrack
        )
        TrackOverrideUtils.applyVideoOverride(
            parametersBuilder,
            mappedTrackInfo,
            sourceStore.selectedVideoQuality.value
        )
        TrackOverrideUtils.applySubtitleOverride(
            parametersBuilder,
            mappedTrackInfo,
            sourceStore.selectedSubtitleTrack.value
        )

        return parametersBuilder.build()
    }
}
