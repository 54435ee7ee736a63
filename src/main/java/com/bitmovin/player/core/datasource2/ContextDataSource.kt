package com.bitmovin.player.core.datasource2

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.TransferListener

/**
 * A data source for every URI scheme a context can open (asset, content, raw resource, file, data),
 * with network URIs through [baseDataSource]: media3's DefaultDataSource, reporting to
 * [transferListener].
 */
internal class ContextDataSource(
    context: Context,
    transferListener: TransferListener?,
    baseDataSource: DataSource,
) : DataSource by DefaultDataSource(context, baseDataSource).also({ source -> transferListener?.let { source.addTransferListener(it) } })
