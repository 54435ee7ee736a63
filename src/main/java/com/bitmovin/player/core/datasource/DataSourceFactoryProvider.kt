package com.bitmovin.player.core.datasource

import com.bitmovin.player.core.control.SourceItem

/** Makes the data source factories (manifest, media, HLS variant) a source loads through. */
internal interface DataSourceFactoryProvider {
    fun createFactoryHolder(source: SourceItem): DataSourceFactoryHolder
}
