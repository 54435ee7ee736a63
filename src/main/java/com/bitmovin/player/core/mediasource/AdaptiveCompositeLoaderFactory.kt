/*
 * Builds every composite loader through CompositeLoaders, whether from a vararg, from a list with
 * track types, or as an empty loader. It then applies the configured rebuffering flag and
 * remembers the result. The flag is read from the config at creation time, so a later config
 * change reaches only loaders created afterwards.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.player.core.control.ConfigService

/**
 * Factory to create composite loaders that are adaptive to rebuffering
 */
internal class AdaptiveCompositeLoaderFactory(
    private val configService: ConfigService,
) : CompositeSequenceableLoaderFactory {

    /**
     * Holds only the most recent loader from any of the three creation methods; earlier ones are
     * no longer referenced here.
     */
    var lastCreatedLoader: TrackAwareCompositeLoader? = null
        private set

    override fun createCompositeSequenceableLoader(
        vararg loaders: SequenceableLoader
    ): SequenceableLoader {
        val loader = CompositeLoaders.create(*loaders)
        loader.setRebufferingAllowed(configService.config.adaptationConfig.isRebufferingAllowed)
        lastCreatedLoader = loader

        return loader
    }

    override fun create(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>
    ): SequenceableLoader {
        val loader = CompositeLoaders.create(
            loaders,
            loaderTrackTypes,
        )
        loader.setRebufferingAllowed(configService.config.adaptationConfig.isRebufferingAllowed)
        lastCreatedLoader = loader

        return loader
    }

    override fun empty(): SequenceableLoader {
        val loader = CompositeLoaders.create(
            emptyList(),
            emptyList(),
        )
        loader.setRebufferingAllowed(configService.config.adaptationConfig.isRebufferingAllowed)
        lastCreatedLoader = loader

        return loader
    }
}
