/*
 * Gives each requested URL a new HttpFetcher as its data source.
 */
package com.bitmovin.vastclient.network

internal class HttpFetcherFactory : DataSourceFactory {
    override fun createFetcher(url: String): DataSource2 = HttpFetcher(url)
}
