/*
 * Defers building the real HTTP source factory until the first source is requested.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.HttpDataSource

internal class LazyHttpDataSourceFactory(
    private val baseFactory: Lazy<HttpDataSource.Factory>,
) : HttpDataSource.Factory {
    override fun setDefaultRequestProperties(requestProperties: MutableMap<String, String>): HttpDataSource.Factory {
        // Default request properties cannot be set through this wrapper; they must be configured
        // on the underlying factory.
        throw UnsupportedOperationException()
    }

    override fun createDataSource(): HttpDataSource = baseFactory.value.createDataSource()
}
