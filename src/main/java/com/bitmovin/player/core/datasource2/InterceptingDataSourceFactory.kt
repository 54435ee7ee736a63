/*
 * Wraps each HTTP source from the base factory in a DrmEventDispatchers, together with the request
 * type and the optional interceptor. The no-argument createDataSource uses the type given at
 * construction.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType

internal class InterceptingDataSourceFactory(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val interceptor: DrmEventDispatchers.DrmEventDispatcher?
) : HttpDataSource.Factory, RequestDataSourceFactory {
    override fun createDataSourceForRequest(httpRequestType: HttpRequestType): HttpDataSource {
        // A typed base source is cast to HttpDataSource, so a request-aware base factory must
        // return HTTP sources.
        val baseSource = if (baseDataSourceFactory is RequestDataSourceFactory) {
            baseDataSourceFactory.createDataSourceForRequest(httpRequestType) as HttpDataSource
        } else {
            baseDataSourceFactory.createDataSource()
        }
        return DrmEventDispatchers(httpRequestType, baseSource, interceptor)
    }

    /**
     * Returns the base factory itself, so calls chained on the result configure the base factory
     * and skip this wrapper.
     */
    override fun setDefaultRequestProperties(requestProperties: MutableMap<String, String>): HttpDataSource.Factory {
        return baseDataSourceFactory.setDefaultRequestProperties(requestProperties)
    }

    override fun createDataSource(): HttpDataSource {
        return createDataSourceForRequest(dataSourceType)
    }
}
