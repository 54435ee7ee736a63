/*
 * Builds TrackAwareCompositeLoader instances, either from explicit track-type lists or from bare
 * loaders whose track types the vararg constructor derives.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.SequenceableLoader

/**
 * Creates [TrackAwareCompositeLoader] instances.
 */
internal object CompositeLoaders {
    fun create(loaders: List<SequenceableLoader>, loaderTrackTypes: List<List<Int>>) =
        TrackAwareCompositeLoader(loaders, loaderTrackTypes)

    fun create(vararg loaders: SequenceableLoader) =
        TrackAwareCompositeLoader(*loaders)
}
