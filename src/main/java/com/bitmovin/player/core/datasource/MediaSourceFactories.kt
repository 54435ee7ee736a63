/*
 * Small builders for the HLS extractor factory, the DASH factory and the Smooth Streaming factory.
 * The DASH and Smooth factories load manifests through the holder's manifest factory, and Smooth
 * chunks go through its data factory.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.player.core.dash.BitmovinDashMediaSource
import com.bitmovin.player.core.R.PlayerDashChunkSource
import com.bitmovin.player.core.hls.BundledHlsExtractorFactory
import com.bitmovin.player.core.smooth.CustomSsChunkSourceFactory
import com.bitmovin.player.core.smooth.SmoothMediaSource

/**
 * Returns a BundledHlsExtractorFactory, which getHlsFactory installs as the HLS extractor factory,
 * with the filetype fallback flag passed straight through.
 */
internal fun createLoadErrorPolicy(useFiletypeExtractorFallbackForHls: Boolean) =
    BundledHlsExtractorFactory(
        4,
        useFiletypeExtractorFallbackForHls,
    )

internal fun createChunkSourceFactory(
    factoryHolder: DataSourceFactoryHolder,
    chunkSourceFactory: PlayerDashChunkSource.Factory,
) = BitmovinDashMediaSource.Factory(
    chunkSourceFactory,
    factoryHolder.manifestDataSourceFactory,
)

internal fun createExtractorFactory(
    factoryHolder: DataSourceFactoryHolder,
) = SmoothMediaSource.Factory(
    CustomSsChunkSourceFactory(factoryHolder.dataDataSourceFactory),
    factoryHolder.manifestDataSourceFactory,
)
