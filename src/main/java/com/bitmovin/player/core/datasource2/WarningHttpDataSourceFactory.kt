/*
 * Passes every HttpDataSource.Factory member through to the wrapped factory except
 * createDataSource. That method wraps each new source in an HttpsFallbackDataSource that carries
 * the warning callback. A transfer listener, when given, is attached to that wrapper rather than
 * to the inner source.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.TransferListener
import com.bitmovin.player.core.deficiency.SourceWarningCallback

internal class WarningHttpDataSourceFactory(
    private val transferListener: TransferListener?,
    private val warningCallback: SourceWarningCallback,
    private val httpDataSourceFactory: HttpDataSource.Factory
) : HttpDataSource.Factory by httpDataSourceFactory {

    override fun createDataSource(): HttpDataSource {
        val dataSource = HttpsFallbackDataSource(httpDataSourceFactory.createDataSource(), warningCallback)
        transferListener?.let { dataSource.addTransferListener(it) }
        return dataSource
    }
}
