/*
 * Builds ContextDataSource instances that combine the application context and an optional transfer
 * listener with a source from the wrapped factory. When the wrapped factory can create a source
 * for a specific request type, that typed source is used.
 */
package com.bitmovin.player.core.datasource2

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import com.bitmovin.player.api.network.HttpRequestType

internal class ContextAwareDataSourceFactory(
    context: Context,
    private val transferListener: TransferListener?,
    private val baseDataSourceFactory: DataSource.Factory,
) : HttpRequestDataSourceFactory {
    /**
     * Holding the application context instead of the passed one keeps shorter-lived contexts, such
     * as an Activity, from being retained.
     */
    private val applicationContext: Context = context.applicationContext

    override fun createDataSource(): ContextDataSource = ContextDataSource(
        applicationContext,
        transferListener,
        baseDataSourceFactory.createDataSource(),
    )

    override fun createDataSourceForRequest(httpRequestType: HttpRequestType): DataSource {
        // Only a RequestDataSourceFactory accepts the request type; any other factory ignores it
        // and creates a plain source.
        val source = if (baseDataSourceFactory is RequestDataSourceFactory) {
            baseDataSourceFactory.createDataSourceForRequest(httpRequestType)
        } else {
            baseDataSourceFactory.createDataSource()
        }
        return ContextDataSource(
            applicationContext,
            transferListener,
            source,
        )
    }
}
