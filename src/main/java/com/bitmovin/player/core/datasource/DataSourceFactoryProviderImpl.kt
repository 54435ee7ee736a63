/*
 * Builds the data source factories for one source. Every chain in createFactoryHolder shares one
 * HTTP factory, wrapped once to report warnings, and there are up to three chains: manifest, data,
 * and, for HLS only, variant. In each chain a PlayerHttpDataSourceFactory tagged with a request
 * type is wrapped in an InterceptingDataSourceFactory with the source's download listener, then in
 * a ContextAwareDataSourceFactory. Warnings become SourceEvent.Warning on that source's event
 * emitter. Cache wrapping is applied last, so the returned holder already carries any cache
 * factories.
 */
package com.bitmovin.player.core.datasource

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.CoreResources
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.datasource2.BandwidthMeterWrapper
import com.bitmovin.player.core.datasource2.ContextAwareDataSourceFactory
import com.bitmovin.player.core.datasource2.DrmEventDispatchers
import com.bitmovin.player.core.datasource2.HttpDataSourceFactories
import com.bitmovin.player.core.datasource2.InterceptingDataSourceFactory
import com.bitmovin.player.core.datasource2.PlayerHttpDataSourceFactory
import com.bitmovin.player.core.datasource2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.deficiency.toInternalWarningCallback

internal class DataSourceFactoryProviderImpl(
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val bandwidthMeter: BandwidthMeterWrapper
) : DataSourceFactoryProvider {

    override fun createFactoryHolder(source: SourceItem): DataSourceFactoryHolder {
        // The user agent is built from the app_name string resource together with the platform
        // details that Util.getUserAgent adds.
        val userAgent: String = Util.getUserAgent(context, context.getString(CoreResources.string.app_name))
        // The callback captures this source, so warnings from any of its requests are emitted only
        // on its own emitter.
        val sourceWarningCallback = SourceWarningCallback { code, message -> emitWarning(source, code, message) }
        // The HTTP factory is built with the Cronet engine from the tweaks config.
        val cronetEngine = playerConfig.tweaksConfig.cronetEngine
        val dataSourceFactory = HttpDataSourceFactories.createHttpDataSourceFactory(cronetEngine, true)
        // One warning-reporting factory instance is shared by the manifest, data and variant
        // chains.
        val warningDataSourceFactory = WarningHttpDataSourceFactory(
            bandwidthMeter,
            sourceWarningCallback,
            httpDataSourceFactory = dataSourceFactory
        )

        // The manifest request type depends on the source type; a DASH source, for example, gets
        // ManifestDash both for metrics and on the HTTP factory.
        val manifestDataSourceFactory = ContextAwareDataSourceFactory(
            context,
            bandwidthMeter,
            baseDataSourceFactory = createMetricsFactory(
                getRequestType(source.config),
                PlayerHttpDataSourceFactory(
                    userAgent,
                    getRequestType(source.config),
                    warningDataSourceFactory,
                    playerConfig,
                    sourceWarningCallback.toInternalWarningCallback()
                ),
                createDownloadListener(source.eventEmitter)
            )
        )
        // Data requests are tagged Unknown both for metrics and on the HTTP factory.
        val dataDataSourceFactory = ContextAwareDataSourceFactory(
            context,
            bandwidthMeter,
            baseDataSourceFactory = createMetricsFactory(
                HttpRequestType.Unknown,
                PlayerHttpDataSourceFactory(
                    userAgent,
                    HttpRequestType.Unknown,
                    warningDataSourceFactory,
                    playerConfig,
                    sourceWarningCallback.toInternalWarningCallback()
                ),
                createDownloadListener(source.eventEmitter)
            )
        )
        // Only HLS has variant playlists, so only HLS sources get a variant chain tagged
        // ManifestHlsVariant.
        val variantDataSourceFactory = if (source.config.type == SourceType.Hls) {
            ContextAwareDataSourceFactory(
                context,
                bandwidthMeter,
                baseDataSourceFactory = createMetricsFactory(
                    HttpRequestType.ManifestHlsVariant,
                    PlayerHttpDataSourceFactory(
                        userAgent,
                        HttpRequestType.ManifestHlsVariant,
                        warningDataSourceFactory,
                        playerConfig,
                        sourceWarningCallback.toInternalWarningCallback()
                    ),
                    createDownloadListener(source.eventEmitter)
                )
            )
        } else {
            null
        }

        return DataSourceFactoryHolder(
            manifestDataSourceFactory = manifestDataSourceFactory,
            dataDataSourceFactory = dataDataSourceFactory,
            variantDataSourceFactory = variantDataSourceFactory
        ).also {
            // initCaches replaces the holder's fields, so the holder returned by also already
            // holds the cache-wrapped factories whenever a cache applies.
            initCaches(it, source.config, playerConfig.tweaksConfig.exoPlayerCache, context)
        }
    }

    private fun emitWarning(source: SourceItem, code: SourceWarningCode, message: String) {
        source.eventEmitter.emit(SourceEvent.Warning(code, message))
    }

    /**
     * The same request type should be passed here as the one given to the wrapped factory, so that
     * metrics and requests are tagged alike.
     */
    fun createMetricsFactory(
        httpRequestType: HttpRequestType,
        customizableDataSourceFactory: HttpDataSource.Factory,
        metricCallback: DrmEventDispatchers.DrmEventDispatcher,
    ): InterceptingDataSourceFactory {
        return InterceptingDataSourceFactory(
            httpRequestType,
            customizableDataSourceFactory,
            metricCallback
        )
    }
}
