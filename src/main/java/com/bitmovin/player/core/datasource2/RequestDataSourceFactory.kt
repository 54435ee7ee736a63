package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.DataSource
import com.bitmovin.player.api.network.HttpRequestType

/** A data source factory that makes a source for a given kind of request (manifest, media, DRM...). */
internal interface RequestDataSourceFactory {
    fun createDataSourceForRequest(httpRequestType: HttpRequestType): DataSource
}

/**
 * A DataSource.Factory that also makes sources by request type (ContextAwareDataSourceFactory);
 * the chunk and media sources call it as createDataSource(type) too.
 */
internal interface HttpRequestDataSourceFactory : DataSource.Factory, RequestDataSourceFactory {
    fun createDataSource(httpRequestType: HttpRequestType): DataSource = createDataSourceForRequest(httpRequestType)
}
