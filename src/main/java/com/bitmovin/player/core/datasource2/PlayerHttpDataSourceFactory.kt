/*
 * Wraps each HTTP source from the base factory in a PreprocessingHttpDataSource, which also
 * receives the user agent, the player config, the warning listener and the request type. The
 * no-argument createDataSource uses the type given at construction.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.deficiency.DrmRequestListener

internal class PlayerHttpDataSourceFactory(
    private val userAgent: String,
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val playerConfig: PlayerConfig,
    private val warningCallback: DrmRequestListener
) : HttpDataSource.Factory, RequestDataSourceFactory {
    override fun createDataSourceForRequest(httpRequestType: HttpRequestType): HttpDataSource {
        // When the base factory is request-aware, its typed source is cast to HttpDataSource;
        // otherwise the request type reaches only the wrapper.
        val baseSource = if (baseDataSourceFactory is RequestDataSourceFactory) {
            baseDataSourceFactory.createDataSourceForRequest(httpRequestType) as HttpDataSource
        } else {
            baseDataSourceFactory.createDataSource()
        }
        return PreprocessingHttpDataSource(userAgent, httpRequestType, baseSource, playerConfig, warningCallback)
    }

    /**
     * Delegates to the base factory and returns it, so calls chained on the result act on the base
     * factory, not on this wrapper.
     */
    override fun setDefaultRequestProperties(requestProperties: MutableMap<String, String>): HttpDataSource.Factory =
        baseDataSourceFactory.setDefaultRequestProperties(requestProperties)

    override fun createDataSource(): HttpDataSource = createDataSourceForRequest(dataSourceType)
}
