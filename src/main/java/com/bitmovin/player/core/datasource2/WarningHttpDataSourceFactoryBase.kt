/*
 * Builds each data source from a fresh DefaultHttpDataSource.Factory with cross-protocol redirects
 * disabled and POST not kept on 302 redirects. The factory has no content-type predicate and uses
 * a snapshot of the default request properties taken at creation.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource

internal class WarningHttpDataSourceFactoryBase : HttpDataSource.BaseFactory() {

    override fun createDataSourceInternal(defaultRequestProperties: HttpDataSource.RequestProperties): HttpDataSource =
        DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(false).setDefaultRequestProperties(defaultRequestProperties.snapshot)
            .setContentTypePredicate(null).setKeepPostFor302Redirects(false).createDataSource()
}
