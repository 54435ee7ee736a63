package com.bitmovin.vastclient.network

import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.util.Result

/** Fetches the text of one URL (HttpFetcher). */
internal interface DataSource2 {
    suspend fun fetch(): Result<String, Error>
}

/** Makes the fetcher of a URL (HttpFetcherFactory). */
internal interface DataSourceFactory {
    fun createFetcher(url: String): DataSource2
}
