/*
 * Builds SmoothStreaming chunk sources whose data source can depend on the stream element being
 * loaded. When the injected factory is an HttpRequestDataSourceFactory, a per-element data source
 * is requested using a spec derived from the manifest and element index. Any other factory gets a
 * plain createDataSource call. The resulting source gets the optional transfer listener and is
 * wrapped in a DefaultSsChunkSource using the base factory's subtitle settings.
 */
package com.bitmovin.player.core.smooth

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsChunkSource
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoaderErrorThrower
import com.bitmovin.player.core.datasource2.HttpRequestDataSourceFactory

/**
 * Custom [DefaultSsChunkSource.Factory] that can utilize an injected [DataSource.Factory].
 * This allows for the injection of a custom [DataSource] per stream element.
 */
internal class CustomSsChunkSourceFactory(
    dataSourceFactory: DataSource.Factory
) : DefaultSsChunkSource.Factory(dataSourceFactory) {

    override fun createChunkSource(
        manifestLoaderErrorThrower: LoaderErrorThrower,
        manifest: SsManifest,
        elementIndex: Int,
        trackSelection: ExoTrackSelection,
        transferListener: TransferListener?,
        cmcdConfiguration: CmcdConfiguration?
    ): SsChunkSource {
        val dataSourceFactory = this.dataSourceFactory
        // The type check picks between the element-aware creation path and the generic one.
        val dataSource =
            if (dataSourceFactory is HttpRequestDataSourceFactory) {
                // SsChunkUtils.createDataSpec derives the value from the manifest and this element
                // index, so each stream element can receive a different data source.
                val manifestUrl = SsChunkUtils.createDataSpec(manifest, elementIndex)
                dataSourceFactory.createDataSource(manifestUrl)
            } else {
                // The !! throws if a generic factory returns null.
                dataSourceFactory.createDataSource()!!
            }
        // The listener is attached only when one is provided, before the chunk source starts using
        // the data source.
        if (transferListener != null) dataSource.addTransferListener(transferListener)
        return DefaultSsChunkSource(
            manifestLoaderErrorThrower, manifest, elementIndex, trackSelection,
            dataSource, cmcdConfiguration, subtitleParserFactory, parseSubtitlesDuringExtraction
        )
    }
}
