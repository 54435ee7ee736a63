/*
 * Mutable holder of a source's manifest, data and optional variant data source factories.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.datasource.DataSource

internal data class DataSourceFactoryHolder(
    var manifestDataSourceFactory: DataSource.Factory,
    var dataDataSourceFactory: DataSource.Factory,
    var variantDataSourceFactory: DataSource.Factory?
)
